/*
 * Loads stories through the authorized API: a story count, a single story, the default story
 * feed and the stories a search finds. The single-story fetch takes the first identifier given and wraps the result in a
 * one-story row. The feed fetch keeps the last checksum between calls. Without a refresh, it
 * reports an unchanged feed by throwing. Calls on one instance therefore depend on earlier ones
 * through lastStoryFeedId.
 */
package com.torsano.remote.story

import com.torsano.data.stories.StoryEvents
import com.torsano.domain.usecases.attributes.formatCustomAttributes
import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.common.ApiResponseException
import com.torsano.remote.common.unwrap
import com.torsano.remote.dtos.CountDto
import com.torsano.remote.dtos.StoryDto
import com.torsano.remote.dtos.StoryRowDto
import com.torsano.remote.search.SearchApi
import com.torsano.ui.search.DatePosted
import com.torsano.ui.search.SearchInput

internal class StoryRepository(
    private val authorizedApiService: StorytellerApi,
    private val searchAuthorizedApiService: SearchApi,
) : StoryEvents {
    /**
     * Checksum of the last feed seen. It is shared by all fetchStoryFeed calls on this instance
     * and is null until the first one.
     */
    private var lastStoryFeedId: String? = null

    /**
     * Attributes are formatted by AttributeUtils.formatCustomAttributes before sending. The
     * response is unwrapped with an empty CountDto as the fallback.
     */
    suspend fun fetchStoryCount(query: String, userAttributes: Map<String, String>, userId: String?): CountDto {
        val userAttributes = userAttributes.formatCustomAttributes()
        val response = authorizedApiService.fetchStoryCount(query, userAttributes, userId)
        return response.unwrap(CountDto())
    }

    suspend fun fetchStory(
        storyId: String?,
        pageId: String?,
        externalId: String?,
        userId: String?
    ): StoryRowDto? {
        // Identifiers are tried in the order externalId, storyId, pageId, and only the first
        // non-null one is sent. When all three are null, the call throws
        // UnsupportedOperationException.
        val storyDto: StoryDto? = when {
            externalId != null ->
                authorizedApiService.fetchStoryByExternalId(externalId, userId).unwrap(null)

            storyId != null ->
                authorizedApiService.fetchStory(storyId, userId).unwrap(null)

            pageId != null ->
                authorizedApiService.fetchStoryByPageId(pageId, userId).unwrap(null)

            else -> throw UnsupportedOperationException(
                "Either storyId or pageId must not be null."
            )
        }

        // A found story becomes a one-story row with read/unread ordering off, so callers can
        // treat it like a feed. A null story gives null.
        return storyDto?.let { StoryRowDto(enableReadUnreadOrdering = false, stories = listOf(it)) }
    }

    suspend fun fetchStoryFeed(
        refresh: Boolean,
        categories: List<String>?,
        userAttributes: Map<String, String>,
        userId: String?
    ): StoryRowDto {
        // A null or empty list becomes null, so no category filter is sent. A list of "a" and "b"
        // becomes "a,b".
        val filterStoriesByCategories: String? = categories
            ?.takeIf { it.isNotEmpty() }
            ?.let { categoryList -> categoryList.joinToString(",") }
        val userAttributes = userAttributes.formatCustomAttributes()
        val response = authorizedApiService.fetchDefaultStoryRow(filterStoriesByCategories, userAttributes, userId )
        val defaultStoryRow = response.unwrap(StoryRowDto.DEFAULT)
        // A refresh always stores the new checksum. Otherwise an equal checksum throws
        // ApiResponseException, which lets callers detect an unchanged feed, and a different one
        // is stored.
        if(refresh) {
            lastStoryFeedId = defaultStoryRow.checksum
        }else{
            if(lastStoryFeedId == defaultStoryRow.checksum){
                throw ApiResponseException("The story feed has not been updated")
            }else{
                lastStoryFeedId = defaultStoryRow.checksum
            }
        }

        return defaultStoryRow
    }

    /**
     * The stories found for [searchInput]'s query and filters; DatePosted.ALL is sent as "all",
     * as the clip search sends it.
     */
    suspend fun searchStories(searchInput: SearchInput, userAttributes: Map<String, String>, userId: String?): StoryRowDto? {
        val filter = searchInput.filterSettings
        val timeWindow = if (filter.datePosted == DatePosted.ALL) "all" else filter.datePosted.value
        return searchAuthorizedApiService.searchStories(
            query = searchInput.searchQuery,
            sorting = filter.sortOrder.serializedValue,
            order = filter.searchOrder.value,
            timeWindow = timeWindow,
            userAttributes = userAttributes.formatCustomAttributes(),
            userId = userId
        )
    }
}
