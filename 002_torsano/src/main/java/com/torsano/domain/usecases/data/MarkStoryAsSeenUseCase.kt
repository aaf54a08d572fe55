/*
 * Moves a seen story's id from the manager's requested set into its pending set. The cast throws
 * unless the repository is a StorytellerAdsManager.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.data.StorytellerAdsManager
import com.torsano.domain.entities.stories.Story

internal class MarkStoryAsSeenUseCase(
    private val storyAdsRepository: StoryAdsRepository,
) {
    fun markStoryAsSeen(story: Story) {
        val manager = storyAdsRepository as StorytellerAdsManager

        manager.pendingAdRequestIds.add(story.id)
        manager.storyAdRequestIds.remove(story.id)
    }
}
