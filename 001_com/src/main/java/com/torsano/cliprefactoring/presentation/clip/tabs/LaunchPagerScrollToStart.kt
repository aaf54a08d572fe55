/*
 * Returns the pager to its first page, or runs the first-page launcher when the pager is already
 * there.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchPagerScrollToStart(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val onFirstPage: ReasonFlowLauncher
) {
    operator fun invoke() {
        scope.launch {
            // The page is read inside the coroutine, when it runs: a pager on page 3 animates to
            // 0.
            if (pagerState.currentPage == 0) {
                onFirstPage.invoke()
            } else {
                pagerState.animateScrollToPage(0)
            }
        }
    }
}
