/*
 * Counterpart of the before-story loader that writes its result to storyAd, keeping the two story
 * ad slots apart.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.Story

internal suspend fun loadStoryAdsAfterCoroutine(
    storage: StoryAdsCoordinator,
    story: Story,
    adIndex: Int,
    stories: List<Story>
) {
    storage.storyAd =
        storage.storyAdsUseCase.loadAdForStory(
            story = story,
            adIndex = adIndex,
            stories = stories
        )
}
