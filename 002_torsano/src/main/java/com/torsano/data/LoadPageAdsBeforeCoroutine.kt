/*
 * Requests a page ad through the coordinator's pageAdsUseCase and writes it to secondPageAd,
 * replacing any earlier value only once getPageAd has returned.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal suspend fun loadPageAdsBeforeCoroutine(
    storage: StoryAdsCoordinator,
    story: Story,
    page: Page,
    adIndex: Int,
    stories: List<Story>
) {
    storage.secondPageAd =
        storage.pageAdsUseCase.getPageAd(
            story = story,
            page = page,
            adIndex = adIndex,
            stories = stories
        )
}
