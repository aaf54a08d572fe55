/*
 * Fetches ads for one story by handing the story and a stories ad request to the repository's
 * fetchStoryAds. The request is built in one expression from the story's categories and the
 * caller's requested categories and page position.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story

/**
 * Builds the stories ad request for a story (placement code of the first requested
 * category, requested categories, page position and item info) and fetches the ads
 * through the repository.
 */
internal class StoryAdRequestUseCase(
    val storyAdsRepository: StoryAdsRepository,
) {
    /**
     * Returns whatever fetchStoryAds returns. The requested categories go into the request
     * unchanged, while the item info carries the story's own full category list and id.
     */
    suspend fun requestAd(
        story: Story,
        pagePosition: Int,
        requestCategories: List<String>,
    ) = storyAdsRepository.fetchStoryAds(
        story = story,
        adRequestInfo =
            StorytellerAdRequestInfo.StoriesAdRequestInfo(
                placement =
                    story.categories
                        .distinct()
                        .firstOrNull {
                            // Only the first requested category is matched. When no story category
                            // has that externalId, or the match has no placement, the code falls
                            // back to an empty string through orEmpty.
                            it.externalId == requestCategories.firstOrNull()
                        }?.placementDto
                        ?.code
                        .orEmpty(),
                categories = requestCategories,
                adIndex = pagePosition,
                itemInfo =
                    StorytellerAdRequestInfo.ItemInfo(
                        categories = story.categories,
                        contentId = story.id,
                    ),
            ),
    )
}
