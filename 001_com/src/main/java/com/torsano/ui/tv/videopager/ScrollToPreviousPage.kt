/*
 * Animates the pager held by the resolver one page back from its current page.
 */
package com.torsano.ui.tv.videopager

internal class ScrollToPreviousPage(val pagerDpadEventResolver: PagerDpadEventResolver){

    suspend operator fun invoke(){
        with(pagerDpadEventResolver){
            pagerState.animateScrollToPage(
                pagerState.currentPage - 1
            )
        }
    }
}
