/*
 * Reports a story ad as pending when the ads manager has requested one for the story id and not
 * yet consumed it. The repository must be a StorytellerAdsManager, or the cast throws.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.data.StorytellerAdsManager
import com.torsano.domain.entities.stories.Story

internal class StoryAdVisibilityChecker(val storyAdsRepository: StoryAdsRepository) {
    fun isStoryAdPending(story: Story): Boolean {
        val adsManager = storyAdsRepository as StorytellerAdsManager
        return adsManager.storyAdRequestIds.contains(story.id) &&
            !adsManager.pendingAdRequestIds.contains(story.id)
    }
}
