/*
 * Maps playback state changes to updates on the owning PagePlayerViewModel, and ignores every
 * state except PLAYING and ENDED.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.customviews.PlaybackState

internal class PlayerStateChangeLambda(
    private val owner: PagePlayerViewModel,
) : suspend (PlaybackState) -> Unit {
    override suspend fun invoke(state: PlaybackState) {
        when (state) {
            PlaybackState.PLAYING -> {
                owner.visibleFlow.value = true
                owner.readyFlow.value = false
            }
            PlaybackState.ENDED -> {
                // Progress 1f reports the page as complete before the pager opens the next page
                // with auto playback as the opened reason.
                owner.onProgressChanged(1f)
                owner.storyViewModel.storyPagerViewModel.preloader.value.goNext(OpenedReason.STORY_AUTO_PLAYBACK)
            }
            else -> {}
        }
    }
}
