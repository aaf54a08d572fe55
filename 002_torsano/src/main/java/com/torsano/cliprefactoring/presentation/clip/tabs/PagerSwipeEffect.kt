/*
 * Reacts to the pager settling on a page. Unless skipSwipe was set, it records SWIPE as the opened
 * reason and stores whether the current page index is 1. The skip flag is then cleared. The
 * settled page is reported only when the pager has exactly two pages.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.torsano.domain.entities.OpenedReason

internal class PagerSwipeEffect(
    private val pagerState: PagerState,
    private val onPageSettled: (Int) -> Unit,
    private val skipSwipe: MutableState<Boolean>,
    private val openedReason: MutableState<OpenedReason?>,
    private val isFirstPage: MutableState<Boolean>,
) {

    fun onSwipeSettled() {
        if (!skipSwipe.value) {
            openedReason.value = OpenedReason.SWIPE
            isFirstPage.value = pagerState.currentPage == 1
        }
        // This is cleared on every settle, so one skip request suppresses the swipe bookkeeping
        // for the next settle only.
        skipSwipe.value = false

        // Оповещаем о смене страницы через pagerState
        if (pagerState.pageCount == 2) {
            onPageSettled(pagerState.currentPage)
        }
    }
}
