/*
 * Applies one finished ad-loading result to the stories data, then restarts preloading. Page ads
 * are inserted into the pages first and story ads are merged into the stories second. Each step
 * runs inside its own coroutineScope, so the next step starts only after the previous one and its
 * children complete. Last, the generation counter is raised and every cached ad slot is emptied
 * and reloaded for the result's story and page.
 */
package com.torsano.data

import com.torsano.domain.usecases.data.InsertAdPageLambda
import com.torsano.domain.usecases.data.MergeAdsIntoStoriesSuspend
import kotlinx.coroutines.coroutineScope

internal class LoadCategoryAdsLambda(
    private val result: PageAdLoadingResult,
    private val dependencies: StoryAdsDependencies,
    private val id: String,
    private val sticky: List<String>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val page = result.page
        // Every ad copy is stamped with the same related story id and the result page's id; an ad
        // that is missing stays null.
        val pageAdAfter = result.pageAdsAfter?.copy(relatedId = id, relatedPageId = page.id)
        val pageAdBefore = result.pageAdsBefore?.copy(relatedId = id, relatedPageId = page.id)
        coroutineScope {
            InsertAdPageLambda(
                pageAdAfter,
                page,
                dependencies.updatePagesWithAdsUseCase,
                true,
                pageAdBefore,
            )()
        }

        val storyAdAfter = result.storyAdsAfter?.copy(relatedId = id, relatedPageId = page.id)
        val storyAdBefore = result.storyAdsBefore?.copy(relatedId = id, relatedPageId = page.id)
        coroutineScope {
            MergeAdsIntoStoriesSuspend(
                storyAdAfter,
                dependencies.updateStoriesWithAdsUseCase,
                storyAdBefore,
                true,
            )()
        }
        // Example: generation 3 becomes 4, and all four new loads are passed 4.
        dependencies.generation++
        val generation = dependencies.generation
        with(dependencies.adsCachedStorage) {
            val story = result.story
            pageAd = null
            secondPageAd = null
            storyAd = null
            secondStoryAd = null
            launchPageAdLoad(story, page, generation, sticky)
            launchSecondPageAdLoad(story, page, generation, sticky)
            launchStoryAdLoad(story, generation, sticky)
            launchSecondStoryAdLoad(story, generation, sticky)
        }
    }
}
