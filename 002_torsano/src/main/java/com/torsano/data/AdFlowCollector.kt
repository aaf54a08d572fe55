/*
 * Wraps a downstream collector so that each (story, page) pair first records an ad opportunity
 * with the ads manager and then goes on as a PageAdLoadingResult. That result holds the page and
 * story, plus page, second-page, story and second-story ads read from cached storage. All five
 * calls share the view model's generation and the given categories.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

internal class AdFlowCollector(
    private val collector: FlowCollector<PageAdLoadingResult>,
    private val viewModel: StoryAdsDependencies,
    private val categories: List<String>
) : FlowCollector<Pair<Story, Page>> {
    /**
     * The ads repository is cast to StorytellerAdsManager, so emit throws ClassCastException for
     * any other implementation.
     */
    override suspend fun emit(value: Pair<Story, Page>) {
        val (story, page) = value

        (viewModel.storyAdsRepository as StorytellerAdsManager).trackAdOpportunity(
            story,
            page,
            viewModel.generation,
            categories
        )

        // Emitting suspends until the downstream collector has handled the result, so the next
        // pair waits.
        collector.emit(
            PageAdLoadingResult(
                page,
                story,
                pageAdsAfter = with(viewModel.adsCachedStorage) {
                    getPageAd(
                        story,
                        page,
                        viewModel.generation,
                        categories
                    )
                },
                pageAdsBefore = with(viewModel.adsCachedStorage) {
                    getSecondPageAd(
                        story,
                        page,
                        viewModel.generation,
                        categories
                    )
                },
                storyAdsAfter = with(viewModel.adsCachedStorage) {
                    getStoryAd(
                        story,
                        viewModel.generation,
                        categories
                    )
                },
                storyAdsBefore = with(viewModel.adsCachedStorage) {
                    getSecondStoryAd(story, viewModel.generation, categories)
                }
            )
        )
    }
}
