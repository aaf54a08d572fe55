/*
 * Checks the page of each incoming (story, page) pair with the ad use case. It forwards the pair
 * when an ad should be requested and null otherwise, so downstream receives one value per upstream
 * value.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

internal class StoryStateMapper(
    private val downstream: FlowCollector<Any?>,
    private val dependencies: StoryAdsDependencies
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a Pair throws ClassCastException here.
        val value = (value as Pair<Story, Page>)
            .let { (story, page) ->
                val ad = dependencies.shouldRequestAdForPageUseCase.isBetweenPagesAdDue(page)
                if (ad) {
                    story to page
                } else {
                    null
                }
            }

        downstream.emit(value)
    }
}
