/*
 * Suspends while animating the pager to page 1. If page 1 is already current, only the callback
 * runs.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls the pager to the Following tab (page 1), or calls [onAlreadyOnPage]
 * when that page is already shown.
 */
internal suspend fun scrollToSecondPage(
    pagerState: PagerState,
    onAlreadyOnPage: () -> Unit,
) {
    // No scroll is started here, so the callback handles taps on the current tab.
    if (pagerState.currentPage == 1) {
        onAlreadyOnPage()
    } else {
        pagerState.animateScrollToPage(1)
    }
}
