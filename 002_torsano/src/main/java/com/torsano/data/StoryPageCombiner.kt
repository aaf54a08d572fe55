/*
 * Records an ad opportunity for each (story, page) pair using both values, then asks the
 * between-pages use case for an ad with the shared generation and items. It always emits the page
 * paired with that result, even when the ad is null.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

/**
 * Records an ad opportunity for each (story, page) pair and emits the page paired with the ad
 * loaded for it.
 */
internal class StoryPageCombiner<T>(
    private val downstream: FlowCollector<T?>,
    private val readerContext: StoryAdsDependencies,
    private val items: List<String>,
) : FlowCollector<Pair<Story, Page>?> {
    override suspend fun emit(value: Pair<Story, Page>?) {
        val (story, page) = value as Pair<Story, Page>
        (readerContext.storyAdsRepository as StorytellerAdsManager)
            .trackAdOpportunity(story, page, readerContext.generation, items)
        val ad = readerContext.loadAdsBetweenPagesUseCase.getPageAd(story, page, readerContext.generation, items)
        downstream.emit((page to ad) as T)
    }
}
