/*
 * Prunes ad content from the shared stories state in two passes: first whole ad stories, then the
 * ad pages left inside the remaining stories, sparing only the active story and page. Story
 * removals update storiesState, storyListState and the storiesData map together; page removals
 * instead refresh the story's page data and its storiesState entry.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoriesDataModel
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.update

internal class RemoveAdPagesUseCase(
    private val storiesDataModel: StoriesDataModel,
) {
    /**
     * Removes all ad stories and ad pages *except* for the ones related to [activeStory] and [activePage].
     */
    fun removeAdPages(
        activeStory: Story?,
        activePage: Page?,
    ) {
        // 1. Remove ALL ad stories except the active ad story (if any)
        val allStories = storiesDataModel.storiesState.value
        // With a null activeStory, every ad story is removed.
        val adStoriesToRemove =
            allStories
                .filter { it.isAd }
                .filter { it.id != activeStory?.id }

        // Ad pages are collected before any ad story is removed
        val allPages = storiesDataModel.storiesState.value.flatMap { it.pages }
        // This snapshot predates the story removals, so pages of removed ad stories are still
        // listed. The lookup below no longer finds their story and skips them.
        val adPages = allPages.filter { it.isAd }

        for (story in adStoriesToRemove) {
            val storyId = story.id
            // Remove story from stories state
            storiesDataModel.storiesState.update { list -> list.filter { it.id != storyId } }
            // Remove from storyListState
            storiesDataModel.storyListState.update { list -> list.filter { it.story.id != storyId } }
            // Remove from storiesData map
            storiesDataModel.storiesData.remove(storyId)
        }

        // 2. Remove ALL ad pages except activePage and the first page of an active ad story
        val firstPageForActiveStory =
            if (activeStory?.isAd == true) {
                activeStory
                    .pages
                    .firstOrNull()
            } else {
                null
            }

        // The first page of an active ad story is kept even when another page is the active one.
        val adPagesToRemove = adPages.filter { it.id != activePage?.id && it.id != firstPageForActiveStory?.id }

        for (page in adPagesToRemove) {
            val pageId = page.id
            // Find story containing this page
            val storyContainingPage =
                storiesDataModel.storiesState.value.firstOrNull { story ->
                    story.pages.any { it.id == pageId }
                }
            if (storyContainingPage != null) {
                val pageIndex = storyContainingPage.pages.indexOfFirst { it.id == pageId }
                val newPages = storyContainingPage.pages.filter { it.id != pageId }

                // If this is the active page, go to next page if available
                val storyData = storiesDataModel.storiesData[storyContainingPage.id]
                if (storyData != null && storyData.activePage.value.id == pageId) {
                    // The next page comes from the old list, before pages is reassigned. For
                    // example, pages [P0, Ad1, P2] with Ad1 active move the active page to P2.
                    val nextPage = storyContainingPage.pages.getOrNull(pageIndex + 1)
                    if (nextPage != null) {
                        storyData.activePage.value = nextPage
                    }
                }

                // The story is changed in place before refreshStoryPages and the storiesState
                // update, so both see the new pages.
                storyContainingPage.pages = newPages
                storiesDataModel.refreshStoryPages(storyContainingPage)
                storiesDataModel.storiesState.update { list ->
                    list.map {
                        if (it.id == storyContainingPage.id) storyContainingPage else it
                    }
                }
            }
        }
    }
}
