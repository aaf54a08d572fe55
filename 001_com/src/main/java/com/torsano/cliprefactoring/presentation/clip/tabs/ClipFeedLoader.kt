/*
 * Loads the clip feed for the view model's clipKey and feedKey and writes the outcome into its
 * state flow: first a loading state, then either the feed model or a not-found error.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.flow.update

internal class ClipFeedLoader(
    private val viewModel: ClipFeedViewModel
) {
    suspend operator fun invoke() {
        // Clears any earlier error before the suspend call, so the UI shows loading instead of a
        // stale failure.
        viewModel.state.update { it.copy(isLoading = true, isError = false) }
        val clipFeedModelResult = viewModel.getClipFeed(viewModel.clipKey, viewModel.feedKey)
        if (clipFeedModelResult is OperationResult.Success) {
            viewModel.state.update {
                it.copy(
                    isLoading = false,
                    isError = false,
                    clipFeedModel = clipFeedModelResult.value,
                )
            }
        }
        // Every failure becomes ContentNotFoundError, whatever its cause; clipFeedModel is not
        // touched, so a feed loaded earlier stays in state.
        if (clipFeedModelResult is OperationResult.Failure) {
            viewModel.state.update {
                it.copy(
                    isLoading = false,
                    isError = true,
                    error = StorytellerError.ContentNotFoundError
                )
            }
        }
    }
}
