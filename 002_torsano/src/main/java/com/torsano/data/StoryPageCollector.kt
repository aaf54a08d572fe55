/*
 * Each pair is cast to a non-null story and page, and an ad opportunity is recorded for the story
 * with the page always passed as null. The between-stories use case then looks up an ad with the
 * shared generation and items, and only a non-null ad goes downstream.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

/**
 * Records an ad opportunity for each story (without a page) and emits the ad loaded for it, if any.
 */
internal class StoryPageCollector<T>(
    private val downstream: FlowCollector<T?>,
    private val readerContext: StoryAdsDependencies,
    private val items: List<String>,
) : FlowCollector<Pair<Story, Page>?> {
    override suspend fun emit(value: Pair<Story, Page>?) {
        // A null value throws here, because the cast is to a non-null pair.
        val pair = value as Pair<Story, Page>
        val story = pair.component1()
        val page: Page? = null
        (readerContext.storyAdsRepository as StorytellerAdsManager)
            .trackAdOpportunity(story, page, readerContext.generation, items)
        val ad = readerContext.loadAdsBetweenStoriesUseCase.loadAdForStory(story, readerContext.generation, items)
        if (ad != null) {
            downstream.emit(ad as T)
        }
    }
}
