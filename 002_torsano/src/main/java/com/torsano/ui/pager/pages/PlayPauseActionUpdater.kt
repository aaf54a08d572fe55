/*
 * Turns a playing flag into a player action on the ad view model. True gives Play, and false gives
 * Pause carrying storyState's value at call time.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerPlayerAction

internal class PlayPauseActionUpdater(private val viewModel: AdViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(playing: Boolean) {
        val action = if (playing) {
            StorytellerPlayerAction.Play
        } else {
            StorytellerPlayerAction.Pause(viewModel.storyState.value)
        }
        viewModel.playerAction.value = action
    }
}
