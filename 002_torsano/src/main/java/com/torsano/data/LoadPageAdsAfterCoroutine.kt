/*
 * Makes the same page ad request as the before-page loader, but stores the result in pageAd rather
 * than secondPageAd, so the two loads fill separate slots.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal suspend fun loadPageAdsAfterCoroutine(
    storage: StoryAdsCoordinator,
    story: Story,
    page: Page,
    adIndex: Int,
    stories: List<Story>
) {
    storage.pageAd =
        storage.pageAdsUseCase.getPageAd(
            story = story,
            page = page,
            adIndex = adIndex,
            stories = stories
        )
}
