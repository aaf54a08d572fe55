/*
 * Marks the given clip as fully visible by storing its id in the view model state, then asks the
 * view model to reload the feed, in that order.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.coroutines.flow.update

internal class ClipSelectedHandler(
    private val viewModel: ClipFeedViewModel
) : (ClipModel) -> Unit {
    override fun invoke(clip: ClipModel) {
        viewModel.state.update {
            it.copy(
                isClipFullyVisible = true,
                fullyVisibleClipId = clip.id,
            )
        }
        viewModel.reloadFeed()
    }
}
