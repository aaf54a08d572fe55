/*
 * Fetches the clip feed for the view model's clip key and start clip, setting the loading flag
 * first and the error flag on failure.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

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
        // Only failure is handled here, and a success leaves the state untouched by this call.
        if (res is OperationResult.Failure) {
            viewModel.mutableState.update { it.copy(isLoading = false, isError = true) }
        }
    }
}
