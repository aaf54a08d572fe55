/*
 * Loads a story ad via storyAdsUseCase.loadAdForStory and stores it in secondStoryAd, overwriting
 * any earlier value after the call returns.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.Story

internal suspend fun loadStoryAdsBeforeCoroutine(
    storage: StoryAdsCoordinator,
    story: Story,
    adIndex: Int,
    stories: List<Story>
) {
    storage.secondStoryAd =
        storage.storyAdsUseCase.loadAdForStory(
            story = story,
            adIndex = adIndex,
            stories = stories
        )
}
