/*
 * Builds an ad request for one story page and hands it to StorytellerAdsManager. The story's
 * categories are matched against the first requested category to pick a placement code. That code
 * travels in the request with the requested categories, the page index and the story's item info.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.data.StorytellerAdsManager
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class StoryAdsUseCase(
    private val storyAdsRepository: StoryAdsRepository,
) {
    suspend fun requestAdForStory(
        story: Story,
        page: Page,
        index: Int,
        requestCategories: List<String>,
    ): Ad? {
        val rawItemInfo = StorytellerAdRequestInfo.ItemInfo(story.categories, story.id)
        // For example, requestCategories ["sports","news"] picks the story category whose
        // externalId is "sports". Duplicate categories are dropped first, and the first match
        // wins.
        val correlatedCategory =
            rawItemInfo.categories.distinct().find { category: StorytellerCategory -> category.externalId == requestCategories.firstOrNull() }
        val itemInfoWithAdData = StorytellerAdRequestInfo.StoriesAdRequestInfo(
            correlatedCategory?.placementDto?.code ?: "",
            requestCategories,
            index,
            rawItemInfo,
        )
        return (storyAdsRepository as StorytellerAdsManager).fetchPageAds(page, itemInfoWithAdData)
    }
}
