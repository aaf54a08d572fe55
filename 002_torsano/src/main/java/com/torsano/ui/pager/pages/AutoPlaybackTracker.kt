/*
 * Opens the next page, with auto playback as the reason, only when storyState is true. The cast
 * throws ClassCastException unless the view model is a StoryPageViewModel.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.OpenedReason

internal class AutoPlaybackTracker(
    private val viewModel: PagePlayerViewModel
) {
    suspend operator fun invoke() {
        val model = viewModel as StoryPageViewModel
        if (model.storyState.value) {
            model.sessionStore.openNextPage(OpenedReason.STORY_AUTO_PLAYBACK)
        }
    }
}
