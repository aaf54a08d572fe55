/*
 * Applies a story list to the pager on the pager's message queue. The adapter gets the stories,
 * and the pager jumps without animation to the view model's current story. The page-change
 * callback is then re-registered, and a further post resets the page transform.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.stories.Story

internal class PagerStoriesUpdater(private val activity: StoryPagerActivity) {
        /**
         * The posted task reads this when it runs, not when run is called, so the last value set
         * before then wins.
         */
        var stories: List<Story> = emptyList()

        fun run() = activity.binding.pager.post { applyStories(activity, stories) }

        companion object {
            private fun applyStories(activity: StoryPagerActivity, stories: List<Story>) {
                (activity as StoryPagerHost).storyPagerAdapter()?.submitList(stories)
                val pager = activity.binding.pager
                val vm = activity.viewModel
                val currentStoryId = vm.currentStoryId
                // The index comes from the view model's stories, not from this list, and is -1 if
                // the current story is absent.
                val storyIndex = vm.stories.value.indexOfFirst { it.id == currentStoryId }
                pager.setCurrentItem(storyIndex, false)
                // Unregistering first stops repeated runs from registering the same callback
                // twice.
                pager.unregisterOnPageChangeCallback(activity.pageChangeCallback)
                pager.registerOnPageChangeCallback(activity.pageChangeCallback)
                pager.post { scrollToCurrent(activity) }
            }

            private fun scrollToCurrent(activity: StoryPagerActivity) {
                activity.resetPagerTransform()
            }

        }
    }
