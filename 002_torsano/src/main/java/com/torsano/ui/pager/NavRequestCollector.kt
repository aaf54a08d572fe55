/*
 * Reacts to one story change request from the pager activity: a valid request scrolls the
 * ViewPager to that story's position, while requests past either end close the pager (a tap back
 * on the very first page restarts that page instead). It reads the activity's view model, adapter and binding,
 * so those must exist when it runs.
 */
package com.torsano.ui.pager

import com.torsano.data.AfterLast
import com.torsano.data.BeforeFirst
import com.torsano.data.ChangeRequest
import com.torsano.data.ValidStoryChangeRequest

internal class NavRequestCollector(private val activity: StoryPagerActivity) {

    operator suspend fun invoke(navRequest: ChangeRequest) {
        val idx = when (navRequest) {
            is ValidStoryChangeRequest -> {
                // A non-smooth request sets the current story state directly here, while smooth
                // requests leave it untouched.
                if (!navRequest.smooth) {
                    activity.viewModel.currentStory.value = navRequest.story
                }
                // Throws when the activity's adapter is not a StoryPagerAdapter, because positions
                // are looked up in that adapter's items.
                val storyPagerAdapter = activity.storyPagerAdapter()
                val adapterData = storyPagerAdapter?.items
                    ?: throw IllegalStateException("storyPagerAdapter.data is null")

                // indexOf compares with equals, so a story missing from the list gives -1 and the
                // pager does not move. That case reaches the log call below.
                val idx = adapterData.indexOf(navRequest.story)

                idx
            }

            else -> null
        }

        if (idx != null && idx != -1) {
            activity.binding.pager.setCurrentItem(idx, navRequest.isSmooth())
        }

        // idx == null for Befores and Afters
        if (idx == null || idx != -1) {
            val viewModel = activity.viewModel
            when (navRequest) {
                is AfterLast -> {
                    viewModel.emitRequestFinish(
                        shouldClose = true
                    )
                }

                is BeforeFirst -> {
                    // A BeforeFirst from a swipe closes the pager. Any other BeforeFirst (a tap back
                    // on the first story's first page) sends RecreateEvents instead.
                    if (navRequest.isSwipe) {
                        viewModel.emitRequestFinish(
                            shouldClose = true
                        )
                    } else {
                        viewModel.emitEvent(StoryPagerEvent.RecreateEvents)
                    }
                }

                else -> Unit
            }
        } else {
            activity.loggingService.logI("StoryPagerActivity: storyChangeRequestFlow idx is $idx, changeRequest is $navRequest")
        }
    }
}
