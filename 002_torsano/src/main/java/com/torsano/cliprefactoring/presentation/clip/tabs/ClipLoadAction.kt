/*
 * Fetches the clip feed for the view model's clip key and start clip, setting the loading flag
 * first, then the feed on success or the error flag and a not-found error on failure.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.flow.update

internal class ClipLoadAction(
    private val viewModel: ClipFeedViewModel,
) {
    suspend operator fun invoke() {
        viewModel.mutableState.update { it.copy(isLoading = true, isError = false) }
        val res = viewModel.clipFeedUpdateUseCase(
            viewModel.clipKey,
            viewModel.startClipId
        )
        if (res is OperationResult.Success) {
            viewModel.mutableState.update { it.copy(isLoading = false, isError = false, clipFeedModel = res.value) }
        }
        // Every failure becomes ContentNotFoundError; a feed loaded earlier stays in state.
        if (res is OperationResult.Failure) {
            viewModel.mutableState.update { it.copy(isLoading = false, isError = true, error = StorytellerError.ContentNotFoundError) }
        }
    }
}
