/*
 * Picks the ad page for a story: the current page if it is an ad, otherwise the first ad in its
 * page list.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class NextAdPageFinder(private val viewModel: PagerViewModel) : (Story) -> Page? {
    override fun invoke(story: Story): Page? {
        val pageState = viewModel.dataStore.pageStates[story.id]
        // Page state in the data store takes priority over the story's own pages; without it, the
        // story's first page counts as current.
        val current = pageState?.currentPage?.value ?: story.pages.firstOrNull()
        if (current?.isAd == true) return current
        val pages = pageState?.pageList?.value ?: story.pages
        return pages.firstOrNull { it.isAd }
    }
}
