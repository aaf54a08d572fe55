/*
 * Builds an ad request from a story's categories and its position, then asks the host's
 * StorytellerDelegate for a story ad (RequestStoriesAdLambda) and suspends until it answers. The
 * request runs in the manager's own scope; storyFetchJob holds the latest one.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.data.RequestStoriesAdLambda
import com.torsano.data.StorytellerAdsManager
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story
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
            // The host's StorytellerDelegate.getAd answers the caller.
            val job = adsManager.adsRequestScope.launch(block = RequestStoriesAdLambda(adsManager, storiesAdInfo, story, continuation))
            // The latest request; an earlier one runs on to resume its caller.
            adsManager.storyFetchJob = job
        }
    }
}
