/*
 * Animates the resolver's pager from its current page back by one, with no bounds check of its
 * own.
 */
package com.torsano.ui.tv.videopager

internal class PreviousPageScroller(
    private val resolver: PagerDpadEventResolver
) {
    suspend fun scrollPrevious() {
        resolver.pagerState.animateScrollToPage(resolver.pagerState.currentPage - 1)
    }
}
