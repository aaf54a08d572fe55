/*
 * Animates the resolver's pager from its current page to the next one, with no bounds check of its
 * own.
 */
package com.torsano.ui.tv.videopager

internal class NextPageScroller(
    private val resolver: PagerDpadEventResolver
) {
    suspend fun scrollNext() {
        resolver.pagerState.animateScrollToPage(resolver.pagerState.currentPage + 1)
    }
}
