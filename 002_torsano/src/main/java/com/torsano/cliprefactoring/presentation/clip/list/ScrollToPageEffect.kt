/*
 * Wraps a jump of the pager to one target page in a suspending call that must run inside a
 * coroutine.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState

internal class ScrollToPageEffect(
    private val pagerState: PagerState,
    private val targetPage: Int
) {
    suspend fun run() {
        pagerState.scrollToPage(targetPage)
    }
}
