/*
 * Applies one emission of the clip feed to the view model's state. A null emission starts a page
 * load instead. Otherwise it finds the pager start index, decides on the first page whether paging
 * may continue, and sets currentPage from the clip count.
 */
package com.torsano.ui.tv

import androidx.lifecycle.viewModelScope
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FeedStateUpdater(
    private val feedModel: ClipFeedModel?, private val viewModel: ClipTvViewModel
) {

    suspend fun update() {
        // A null feed leaves state untouched, and the load is launched in viewModelScope rather
        // than awaited here.
        if (feedModel == null) {
            viewModel.viewModelScope.launch {
                LoadNextPageAction(viewModel).loadNextPage()
            }
            return
        }
        val clips = feedModel.clips
        // A start id that is absent or not found in the list gives 0, the first clip.
        val initialPagerPosition = viewModel.startClipId?.let { startId ->
            clips.indexOfFirst { it.id == startId }.takeIf { it >= 0 }
        } ?: 0

        val firstPage = viewModel.currentPage == 0 && clips.isNotEmpty()

        val pagingConfig = viewModel.state.value.pagingConfig
        var canPaginate = if (firstPage) {
            pagingConfig != null && clips.size >= pagingConfig.pageSize
        } else {
            viewModel.state.value.canPaginate
        }

        if (firstPage) {
            val pageSize = pagingConfig?.pageSize ?: 0
            // Pages already covered, rounded up: 25 clips with pageSize 10 give (25 + 9) / 10 = 3.
            viewModel.currentPage = if (pageSize > 0) {
                ((clips.size + pageSize - 1) / pageSize).coerceAtLeast(1)
            } else {
                1
            }
        }

        viewModel.state.update {
            it.copy(
                isLoading = false,
                clipFeed = feedModel,
                initialPagerPosition = initialPagerPosition,
                canPaginate = canPaginate,
                listState = ClipsLoadState.IDLE
            )
        }
    }
}
