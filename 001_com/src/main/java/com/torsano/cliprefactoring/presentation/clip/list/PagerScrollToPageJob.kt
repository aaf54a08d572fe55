/*
 * Jumps the pager to a page without animation, suspending until it lands there.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState

internal suspend fun PagerScrollToPageJob(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
