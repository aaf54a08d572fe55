/*
 * Collects navigation requests from the stories data store in the given scope. Story change
 * requests update the current story and move the pager to it. Back and close requests close or
 * restart the stories. Every request first gets an index: null for requests that are not story
 * changes, -1 when the requested story is missing from the adapter, otherwise the pager position.
 */
package com.torsano.ui.pager

import androidx.lifecycle.viewModelScope
import com.torsano.data.BackRequest
import com.torsano.data.CloseRequest
import com.torsano.data.StoryChangeRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class NavRequestLauncher(private val activity: StoryPagerActivity) {
    /**
     * If the adapter is not a StoryPagerAdapter, or its item list is null, the request throws
     * inside onEach, and that ends the collection.
     */
    fun launch(scope: CoroutineScope) = with(activity.storiesDataStore.value) {
        this.navigation.requests
            .onEach { navReequest ->
                val index = when(navReequest) {
                    is StoryChangeRequest -> {
                        // Update the current story
                        if (!navReequest.skipStoryUpdate) {
                            // skipStoryUpdate moves the pager without replacing the current story
                            // in the story view model.
                            activity.storyViewModel.value.currentStory.value = navReequest.story
                        }

                        // Find the index of this story, in case this story is not available anymore, the page index will be -1
                        (activity.pagerAdapter as? StoryPagerAdapter)?.items?.indexOf(navReequest.story)
                            ?: throw IllegalStateException("storyPagerAdapter.data is null")
                    }

                    else -> null // Other request types do not affect index
                }

                // Only a real position moves the pager; -1 means the story is gone, so the pager
                // stays put.
                if (index != null && index != -1) {
                    activity.binding.pager.setCurrentItem(index, navReequest.smoothScroll())
                }

                // Back and close requests are handled unless the requested story was not found
                if (index == null || index != -1) {
                    // A story change that was found also reaches this block, but it matches
                    // neither branch, so it does nothing here.
                    with(activity.storyViewModel.value) {
                        if (navReequest is BackRequest) {
                            this.closeStory(true)
                        } else if (navReequest is CloseRequest) {
                            // A non-immediate close restarts the stories in the view model's own
                            // scope instead of closing.
                            if (navReequest.immediate) this.closeStory(true)
                            else this.viewModelScope.launch { this.restartStories() }
                        }
                    }
                } else {
                    // The requested story is not in the pager, only log it
                    activity.loggingService.logI(
                        "StoryPagerActivity: storyChangeRequestFlow idx is $index, changeRequest is $navReequest"
                    )
                }

            }
            .launchIn(scope)
    }
}
