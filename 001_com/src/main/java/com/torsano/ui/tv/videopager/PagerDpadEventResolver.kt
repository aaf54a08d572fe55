/*
 * Groups the pager state, coroutine scope and focus holder that D-pad paging shares.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import com.torsano.ui.tv.ClipTvFocusHolder
import kotlinx.coroutines.CoroutineScope

internal data class PagerDpadEventResolver @OptIn(ExperimentalFoundationApi::class) constructor(
    val pagerState: PagerState, val coroutineScope: CoroutineScope,
    val clipTvFocusHolder: ClipTvFocusHolder,
) {
    /**
     * False while a scroll is running or on the last page: with pageCount 5 and currentPage 4, the
     * check 4 < 4 fails.
     */
    val canGoNext: Boolean get() = !pagerState.isScrollInProgress && pagerState.currentPage < pagerState.pageCount - 1
}
