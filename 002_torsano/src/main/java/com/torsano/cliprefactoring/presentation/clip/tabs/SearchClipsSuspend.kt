/*
 * Runs a clip search for one input and writes the outcome into the view model's state. It marks
 * loading and clears failure, then waits for the search use case. A success stores the returned
 * feed, and a failure stores a content-not-found error.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.flow.update

internal class SearchClipsSuspend(
    private val viewModel: ClipFeedViewModel,
    private val input: SearchInput
){
    suspend operator fun invoke(){
            // Clearing hasFailed here hides any earlier error while the new request is pending.
            viewModel.mutableState.update { it.copy(isLoading = true, hasFailed = false) }
            viewModel.clipSearchFeedGetUseCase.getSearchClipFeed(input).also { result ->
                if (result is OperationResult.Success) {
                    viewModel.mutableState.update {
                        it.copy(isLoading = false, hasFailed = false, feed = result.value)
                    }
                }
                if (result is OperationResult.Failure) viewModel.mutableState.update {
                    it.copy(isLoading = false, hasFailed = true, error = StorytellerError.ContentNotFoundError)
                }
            }

    }
}
