/*
 * Each incoming pair is checked, and a new pair is forwarded only when the story and page are both
 * non-null and the page is not an ad.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on (story, page) pairs where both are present and the page is not an ad.
 */
@Suppress("UNCHECKED_CAST")
internal class NonAdPageFilter<T>(
    private val downstream: FlowCollector<T?>,
) : FlowCollector<Pair<Story?, Page?>?> {
    override suspend fun emit(value: Pair<Story?, Page?>?) {
        val pair = value as Pair<Story?, Page?>
        val story = pair.first
        val page = pair.second
        if (story != null && page != null && !page.isAd) {
            // The pair is rebuilt from the smart-cast values; for example, (s, adPage) or (null,
            // p) emits nothing.
            downstream.emit((story to page) as T)
        }
    }
}
