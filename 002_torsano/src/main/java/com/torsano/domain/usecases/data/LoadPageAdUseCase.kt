/*
 * Builds an ad request for a page, with the page index as position and the story's categories for
 * placement, then asks the ads manager for a page ad and suspends until it returns. The latest
 * page request cancels the job held in pageAdJob and takes its place. That slot is separate from
 * storyAdJob, so page and story requests never cancel each other.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.data.StorytellerAdsManager
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class LoadPageAdUseCase(val storyAdsRepository: StoryAdsRepository) {
    suspend fun loadPageAds(story: Story, page: Page?, pageIndex: Int, requestCategories: List<String>): Any? {
        val itemInfo = StorytellerAdRequestInfo.ItemInfo(
            categories = story.categories,
            positionId = story.id
        )
        // The placement code is still taken from the story's categories: the first distinct one
        // whose externalId equals the first requested category, or an empty string when none
        // match.
        val categories = itemInfo.categories.distinct()
        val categoryForRequest = categories
            .firstOrNull { it.externalId == requestCategories.firstOrNull() }
        val categoryExternalPlacementId: String = categoryForRequest
            ?.placementDto?.code.orEmpty()
        val storiesAdInfo = StorytellerAdRequestInfo.StoriesAdRequestInfo(
            externalPlacementId = categoryExternalPlacementId,
            categories = requestCategories,
            position = pageIndex,
            itemInfo = itemInfo
        )
        // This cast throws ClassCastException if the repository is not a StorytellerAdsManager.
        val adsManager = storyAdsRepository as StorytellerAdsManager
        return suspendCoroutine { continuation ->
            val job = adsManager.scope.launch {
                // The page may be null, and the caller resumes with the possibly null result of
                // requestPageAd.
                continuation.resume(adsManager.requestPageAd(storiesAdInfo, page))
            }
            // The new request replaces the one still running
            adsManager.pageAdJob?.cancel()
            adsManager.pageAdJob = job
        }
    }
}
