/*
 * Forwards the active-page flow of a story to the collector. A null story produces a single null
 * emission instead.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class StoryActivePageFlowLambda(private val storiesDataModel: StoriesDataModel) {

    suspend fun invoke(collector: FlowCollector<Any?>, story: Story?) {
        val value = if (story == null) flowOf(null) else {
            // A story missing from storiesData throws IllegalStateException, so callers must pass
            // only stories the data model already holds.
            val storyData = storiesDataModel.storiesData.get(story.id)
                ?: throw IllegalStateException("storiesData does not contain storyId=${story.id}")
            storyData.activePage
        }

        collector.emitAll(value)
    }
}
