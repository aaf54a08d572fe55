/*
 * Filters a stream of story/page pairs. Pages where neither the page nor the story is flagged as
 * an ad trigger ad cleanup, get their ads cached under the current generation and pass downstream.
 * Every change of page id updates the shared between-pages counter. Ad pages, and pairs missing a
 * story or page, are never forwarded.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.common.DurationUtils
import kotlinx.coroutines.flow.FlowCollector

internal class PageAdCollector(
    private val downstream: FlowCollector<Pair<Story?, Page?>?>,
    private val repository: StoryAdsDependencies,
    private val ids: List<String>
) : FlowCollector<Pair<Story?, Page?>> {
    override suspend fun emit(value: Pair<Story?, Page?>) {
        val (story, page) = value
        val adPage: Int =
            if (DurationUtils.isTrue(page?.isAd) || DurationUtils.isTrue(story?.isAd)) 1 else 0
        if (adPage == 0) {
            repository.cleanAdsUseCase.removeAdPages(story, page)
        }
        val betweenStoryAdsCounter = repository.betweenStoryPagesAdsCounter
        val pageId = page?.id ?: ""
        // Emitting the same page id again leaves the counter alone. Ad pages update lastPageId
        // without incrementing, so an ad between two content pages still makes the second one
        // count as a new page.
        if (betweenStoryAdsCounter.lastPageId != pageId) {
            if (adPage == 0) {
                ++betweenStoryAdsCounter.count
            }
            betweenStoryAdsCounter.lastPageId = pageId
        }
        // Only a complete, non-ad pair reaches storage and downstream; an ad page still affects
        // the counter above.
        if (story != null && page != null && adPage == 0) {
            repository.adsCachedStorage.launchMissingAds(
                story,
                page,
                repository.generation,
                ids
            )
            downstream.emit(story to page)
        }
    }
}
