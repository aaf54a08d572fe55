/*
 * Builds an ad request for a page, with the page index as position and the story's categories for
 * placement, then asks the ads manager for a page ad and suspends until it returns. The latest
 * page request cancels the job held in pageFetchJob and takes its place. That slot is separate from
 * storyFetchJob, so page and story requests never cancel each other.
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
                // The page may be null, and the caller resumes with the possibly null result of
                // fetchPageAds; a null page requests nothing.
                continuation.resume(page?.let { adsManager.fetchPageAds(it, storiesAdInfo) })
            }
            // The new request replaces the one still running
            adsManager.pageFetchJob?.cancel()
            adsManager.pageFetchJob = job
        }
    }
}
