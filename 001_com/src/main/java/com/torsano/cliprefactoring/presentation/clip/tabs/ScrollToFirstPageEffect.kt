/*
 * Moves the pager to page index 1 with animation, or calls onFirstPage directly when already on
 * that page.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState

internal suspend fun ScrollToFirstPageEffect(
    pagerState: PagerState,
    onFirstPage: ReasonEmitLauncher
) {
    if (pagerState.currentPage == 1) {
        onFirstPage()
    } else {
        pagerState.animateScrollToPage(1)
    }
}
