/*
 * Pairs each upstream story with the result of the ad use case's shouldRequest check for it and
 * forwards that (story, result) pair downstream; any value that is not a Story throws
 * ClassCastException.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

internal class StoryAdPendingCollector<T>(
    private val downstream: FlowCollector<Any?>,
    private val dependencies: StoryAdsDependencies
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val value = (value as Story)
            .let { story ->
                val shouldLoadAd = dependencies.shouldRequestAdForStoryUseCase.isStoryAdPending(story)
                (story to shouldLoadAd)
            }

        downstream.emit(value)
    }
}
