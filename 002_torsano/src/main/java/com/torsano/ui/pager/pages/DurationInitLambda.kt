/*
 * When the flag turns true, stops the page's progress timer through both its running field and its
 * signal channel, then rewinds and resets it.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.StoryPagerViewModel

// When the flag is set, stops the progress source; unless a share is in progress, rewinds a
// playing video and resets the progress to the page duration.
internal class DurationInitLambda(
    val viewModel: PollViewModel, val pageState: StoryPagerViewModel
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(pageInactive: Boolean) {
        if (pageInactive) {
            val timer = viewModel.progressState
            timer.running = false
            timer.signals.trySend(Unit)
            // Comparing with false means a null share state also skips the reset, just as a share
            // in progress does.
            if (pageState.shareInProgress.value == false) {
                if (viewModel.page.isVideo) {
                    // Only a video page with storyState true is sought back to 0, but the timer
                    // reset below applies to image pages too.
                    if (viewModel.currentActivePageResumed.value) {
                        viewModel.storytellerPlayer.seekTo(0L)
                    }
                }
                timer.progress = 0L
                // The duration is scaled by 1000, so a duration of 15 gives a total of 15000.
                timer.duration = viewModel.page.duration * 1000L
            }
        }
    }
}
