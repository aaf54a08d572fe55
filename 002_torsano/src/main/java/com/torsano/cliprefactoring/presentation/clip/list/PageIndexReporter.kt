/*
 * Passes the pager's current page index to the callback once, at the moment the block runs.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class PageIndexReporter(
    private val onPageChanged: (Int) -> Unit,
    private val pagerState: PagerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onPageChanged(pagerState.currentPage)
    }
}
