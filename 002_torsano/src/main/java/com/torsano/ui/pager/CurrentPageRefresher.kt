/*
 * On each unit emission, it finds the story fragment at the outer pager's current item, then the
 * page fragment at that story's inner pager position. It calls onShow on that page so the visible
 * page runs its show logic again.
 */
package com.torsano.ui.pager

import com.torsano.ui.pager.pages.PagerCallbacks
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentPageRefresher(
    private val activity: StoryPagerActivity
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val adapter = activity.pagerAdapter

        if (adapter != null) {
            val position = activity.binding.pager.currentItem

            // Fragment adapters tag their fragments as "f" + itemId.
            val fragment = activity
                .supportFragmentManager
                .findFragmentByTag("f" + adapter.getItemId(position))

            // Fragments that are not attached are skipped, and a missing adapter, pager or page
            // ends the lookup without any effect.
            if (fragment is StoryFragment && fragment.isAdded) {
                val pager = fragment.pagerView

                if (pager != null) {
                    val pagerPosition = pager.currentItem

                    val currentPage = fragment.pagerAdapter?.let {
                        it.fragment
                            .childFragmentManager
                            .findFragmentByTag("f" + it.getItemId(pagerPosition))
                    }

                    if (currentPage is PagerCallbacks) {
                        currentPage.onShow()
                    }
                }
            }
        }
    }
}
