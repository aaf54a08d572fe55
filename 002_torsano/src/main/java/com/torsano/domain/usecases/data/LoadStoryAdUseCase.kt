/*
 * Builds an ad request from a story's categories and its position, then asks the ads manager for a
 * story ad and suspends until that request returns. The request runs in the manager's own scope.
 * Each call cancels whatever job storyFetchJob holds and stores its own job there, so only the latest
 * story ad request keeps running.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.data.StorytellerAdsManager
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

internal class LoadStoryAdUseCase(val storyAdsRepository: StoryAdsRepository) {
    suspend fun loadStoryAds(story: Story, storyIndex: Int, requestCategories: List<String>): Any? {
        val itemInfo = StorytellerAdRequestInfo.ItemInfo(
            categories = story.categories,
            contentId = story.id
        )
        // The placement code comes from the first distinct story category whose externalId equals
        // the first requested category. If nothing matches, or requestCategories is empty, the
        // placement id is an empty string.
        val categories = itemInfo.categories.distinct()
        val categoryForRequest = categories
            .firstOrNull { it.externalId == requestCategories.firstOrNull() }
        val categoryExternalPlacementId: String = categoryForRequest
            ?.placementDto?.code.orEmpty()
        val storiesAdInfo = StorytellerAdRequestInfo.StoriesAdRequestInfo(
            placement = categoryExternalPlacementId,
            categories = requestCategories,
            adIndex = storyIndex,
            itemInfo = itemInfo
        )
        // The repository must actually be a StorytellerAdsManager, otherwise this cast throws
        // ClassCastException.
        val adsManager = storyAdsRepository as StorytellerAdsManager
        return suspendCoroutine { continuation ->
            val job = adsManager.adsRequestScope.launch {
                // The caller resumes with whatever fetchStoryAds returns, which may be null.
                continuation.resume(adsManager.fetchStoryAds(story, storiesAdInfo))
            }
            // The new request replaces the one still running
            adsManager.storyFetchJob?.cancel()
            adsManager.storyFetchJob = job
        }
    }
}
