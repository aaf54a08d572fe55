/*
 * Turns a transitioning flag into a player action on the ad view model. True writes Transition to
 * playerAction and false writes IDLE.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerPlayerAction

internal class TransitionActionUpdater(private val viewModel: AdViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(transitioning: Boolean) {
        val action = if (transitioning) {
            StorytellerPlayerAction.Transition
        } else {
            StorytellerPlayerAction.IDLE
        }
        viewModel.playerAction.value = action
    }

}
