/*
 * Bundles the pager state, a coroutine scope and a focus holder for D-pad handling, and reports
 * whether a forward page move is possible.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState
import com.torsano.ui.tv.ClipTvFocusHolder
import kotlinx.coroutines.CoroutineScope

internal data class PagerDpadEventResolver(
    val pagerState: PagerState,
    val coroutineScope: CoroutineScope,
    val clipTvFocusHolder: ClipTvFocusHolder
) {
    fun canScrollForward(): Boolean {
        // Answers false while any scroll animation is running, whatever the page.
        if (pagerState.isScrollInProgress) return false
        // With pageCount 5, pages 0 to 3 give true and page 4 gives false; pageCount 0 always
        // gives false.
        return pagerState.currentPage < pagerState.pageCount - 1
    }
}
