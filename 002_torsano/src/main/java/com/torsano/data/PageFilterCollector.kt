/*
 * Forwards each story/page pair downstream only when shouldRequestAdForPageUseCase approves the
 * page, dropping the rest silently. It emits into the same nullable-pair collector type that
 * PageAdCollector uses.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

internal class PageFilterCollector(
    private val downstream: FlowCollector<Pair<Story?, Page?>?>,
    private val repository: StoryAdsDependencies
) : FlowCollector<Pair<Story, Page>> {
    override suspend fun emit(value: Pair<Story, Page>) {
        val (story, page) = value
        if (repository.shouldRequestAdForPageUseCase.isBetweenPagesAdDue(page)) {
            downstream.emit(story to page)
        }
    }
}
