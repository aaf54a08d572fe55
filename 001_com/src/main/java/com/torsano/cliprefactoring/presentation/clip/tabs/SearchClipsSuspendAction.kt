/*
 * Returns a coroutine block that runs a clip search for the given input and shows its progress in
 * view-model state. It marks loading at the start, then stores the feed on success or an error on
 * failure.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

private fun SearchClipsSuspendAction(
    viewModel: ClipFeedViewModel,
    input: SearchInput,
): suspend CoroutineScope.() -> Unit = {
    viewModel.state.update { it.copy(isLoading = true, isError = false) }
    when (val result = viewModel.clipSearchFeedGetUseCase(input)) {
        is OperationResult.Success -> {
            // On success, the search result replaces whatever feed was shown before.
            viewModel.state.update {
                it.copy(
                    isLoading = false,
                    isError = false,
                    clipFeedModel = result.value
                )
            }
        }

        is OperationResult.Failure -> {
            // Every failure is reported as ContentNotFoundError, and the previous feed stays.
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
