/*
 * Feeds a new page list into the story pager adapter and, when the page ids change, moves the
 * pager back to the view model's current page. The update is skipped while either flag in the
 * triple is set. Otherwise it waits briefly, then posts the work to the pager view, so it runs on
 * the UI thread after work already queued there.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException

internal class PagerSyncAction(
    private val scope: CoroutineScope,
    private val storyFragment: StoryFragment
) {
    suspend operator fun invoke(triple: Triple<Boolean, Boolean, List<Page>>) {

        val (isInterspectorActive, isPortraitModeActive, list) = triple

        if (isInterspectorActive || isPortraitModeActive) return

        try {
            // This delay is a suspension point, so a caller using collectLatest can cancel the
            // update when a newer triple arrives within 50 ms.
            delay(50)

            storyFragment.getPagerView()?.post {
                updatePagerPosition(storyFragment, list)
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            storyFragment.loggingService.logE(
                "Error while updating UI in StoryFragment",
                e
            )
        }
    }

    // Submits the new pages and keeps the pager on the current page if the page list changed.
    private fun updatePagerPosition(
        fragment: StoryFragment,
        list: List<Page>
    ) {
        // The ids are read before submitList, so the comparison below sees the old list.
        val previousPagesIds = fragment.pagerAdapter?.pages?.map { it.id }
        fragment.pagerAdapter?.submitList(list)

        val currentPagesIds = list.map { it.id }

        val viewModel = fragment.viewModel.value
        val currentPage = viewModel.storyEntry.currentPage.value
        val pager = fragment.getPagerView()

        if (
            previousPagesIds != currentPagesIds &&
            !currentPage.isAd() &&
            pager != null
        ) {
            val currentPageIndex = list.indexOfFirst { it.id == currentPage.id }
            pager.setCurrentItem(currentPageIndex, false)
            return
        }
    }
}
