/*
 * Fetches one page of the clip feed for the view model's key and current page, then records the
 * outcome in state. It marks the list LOADING or PAGINATING while the fetch runs. On success it
 * updates only the paging flags and advances currentPage. It does not store the fetched clips in
 * state.
 */
package com.torsano.ui.tv

import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.flow.update

internal class LoadNextPageAction(
    private val viewModel: ClipTvViewModel
) {
    suspend fun loadNextPage() {
        val value = viewModel.state.value
        val collection = viewModel.collection
        // Page 0 always loads. Later pages need canPaginate and an IDLE list, so a load in
        // progress or an earlier ERROR blocks repeat requests.
        if (viewModel.currentPage == 0 || (value.canPaginate && value.listState == ClipsLoadState.IDLE)) {
            viewModel.state.update {
                it.copy(
                    listState = if (viewModel.currentPage == 0) {
                        ClipsLoadState.LOADING
                    } else {
                        ClipsLoadState.PAGINATING
                    }
                )
            }
            val result = viewModel.clipFeedUpdateUseCase(
                viewModel.clipKey,
                collection,
                viewModel.currentPage
            )
            if (result is OperationResult.Success) {
                val clips = result.value.clips
                val pagingConfig = viewModel.state.value.pagingConfig
                // A full page suggests more may follow, so pageSize 10 with 7 clips returned stops
                // paging.
                val canPaginate = pagingConfig != null && clips.size >= pagingConfig.pageSize
                viewModel.state.update {
                    it.copy(
                        isLoading = false,
                        canPaginate = canPaginate,
                        listState = ClipsLoadState.IDLE
                    )
                }
                // Reads state after the update, so currentPage advances only when the page just
                // fetched was full.
                if (viewModel.state.value.canPaginate) {
                    viewModel.currentPage++
                }
            }

            // ERROR stops later page loads until FeedStateUpdater sets the list back to IDLE.
            if (result is OperationResult.Failure) {
                viewModel.state.update {
                    it.copy(
                        isLoading = false,
                        listState = ClipsLoadState.ERROR
                    )
                }
            }
        }
    }
}
