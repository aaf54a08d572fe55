/*
 * Builds an ad request for a page, with the page index as position and the story's categories for
 * placement, then asks the host's StorytellerDelegate for a page ad (pageAdRequestCoroutine) and
 * suspends until it answers. The latest page request is held in pageFetchJob.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.data.StorytellerAdsManager
import com.torsano.data.pageAdRequestCoroutine
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

internal class LoadPageAdUseCase(val storyAdsRepository: StoryAdsRepository) {
    suspend fun loadPageAds(story: Story, page: Page?, pageIndex: Int, requestCategories: List<String>): Any? {
        val itemInfo = StorytellerAdRequestInfo.ItemInfo(
            categories = story.categories,
            contentId = story.id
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
            placement = categoryExternalPlacementId,
            categories = requestCategories,
            adIndex = pageIndex,
            itemInfo = itemInfo
        )
        // This cast throws ClassCastException if the repository is not a StorytellerAdsManager.
        val adsManager = storyAdsRepository as StorytellerAdsManager
        return suspendCoroutine { continuation ->
            val job = adsManager.adsRequestScope.launch {
                // The host's StorytellerDelegate.getAd answers; a null page requests nothing.
                page?.let { pageAdRequestCoroutine(adsManager, storiesAdInfo, it, continuation) } ?: continuation.resume(null)
            }
            // The latest request; an earlier one runs on to resume its caller.
            adsManager.pageFetchJob = job
        }
    }
}
