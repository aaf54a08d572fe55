/*
 * Suspends while animating the pager to page 0. If page 0 is already current, only the callback
 * runs.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls the pager to the For You tab (page 0), or calls [onAlreadyOnPage]
 * when that page is already shown.
 */
internal suspend fun scrollToFirstPage(
    pagerState: PagerState,
    onAlreadyOnPage: () -> Unit,
) {
    // No scroll is started here, so the callback handles taps on the current tab.
    if (pagerState.currentPage == 0) {
        onAlreadyOnPage()
    } else {
        pagerState.animateScrollToPage(0)
    }
}
