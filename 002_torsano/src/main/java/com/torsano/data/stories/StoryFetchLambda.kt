/*
 * Loads a story row for a StoryListRepository, choosing between a single story lookup, a search
 * and the category feed. Failures other than API responses and cancellation are reported to
 * listeners as an unsuccessful load and rethrown as ContentNotFoundError.
 */
package com.torsano.data.stories

import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.ApiResponseException
import com.torsano.remote.dtos.StoryRowDto
import com.torsano.ui.common.DataLoadCompleteEvent
import com.torsano.ui.search.SearchInput
import java.util.concurrent.CancellationException

internal suspend fun StoryListRepository.fetchData(
    categories: List<String>?,
    storyId: String?,
    pageId: String?,
    activeLocale: String?,
    searchInput: SearchInput?,
    forceRefresh: Boolean
): StoryRowDto {
    logger.logI("fetchData, categories $categories")
    return try {
        // Any of storyId, pageId or activeLocale selects a single story fetch and takes precedence
        // over searchInput; with none of them and no search, the feed is fetched.
        if (storyId != null || pageId != null || activeLocale != null) {
            storyRepository.fetchStory(
                storyId = storyId,
                pageId = pageId,
                locale = activeLocale,
                currentLocale = locale.currentLocale()
            )
        } else if (searchInput != null) {
            searchStories(searchInput)
        } else {
            // forceRefresh is used only here, as isKeyReload for the feed fetch.
            storyRepository.fetchStoryFeed(
                isKeyReload = forceRefresh,
                categories = categories,
                customAttrs = config.customAttributes,
                currentLocale = locale.currentLocale()
            )
        }
    } catch (e: ApiResponseException) {
        listener.events.emit(DataLoadCompleteEvent(success = true, error = null, storyCount = state.items.size))
        throw e
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown untouched, so it is not reported as a failed load.
        if (e is CancellationException) throw e
        listener.events.emit(DataLoadCompleteEvent(success = false, error = StorytellerError.ContentNotFoundError, storyCount = 0))
        throw StorytellerError.ContentNotFoundError
    }
}
