/*
 * Jumps the story fragment, without animation, to the requested page unless data is already loaded
 * or the activity is finishing.
 */
package com.torsano.ui.pager

import com.torsano.data.PageChangeRequest

internal class PageSelectionHandler(private val owner: StoryFragment) {

    operator suspend fun invoke(pageEvent: PageChangeRequest) {
        if ((owner.storyPagerViewModel2.dataLoaded) || (owner.requireActivity().isFinishing)) {
            return
        }
        val pagerAdapterItems = owner.pagerAdapter?.pages

        // Falls back to 0 when the adapter has no pages. When pages exist but none matches the id,
        // indexOfFirst gives -1.
        val index = pagerAdapterItems?.indexOfFirst {
            it.id == pageEvent.page.id
        } ?: 0

        owner.setCurrentPage(
            index, false
        )
    }
}
