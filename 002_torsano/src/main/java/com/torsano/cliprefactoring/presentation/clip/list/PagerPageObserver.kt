/*
 * Watches the pager's current page through a snapshot flow. Each new value goes to a
 * PagerLoadMoreCollector that holds the list state, the pager and the completion callback.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal class PagerPageObserver(
    private val pagerState: PagerState,
    private val listener: ClipListState,
    private val onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    companion object {
        fun currentPageOf(state: PagerState): Int = state.currentPage
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits the starting page at once, then only on change, since equal
        // consecutive values are dropped; collection suspends until cancelled.
        snapshotFlow { currentPageOf(pagerState) }.collect(
            PagerLoadMoreCollector(
                listener,
                pagerState,
                onComplete,
            ),
        )
    }
}
