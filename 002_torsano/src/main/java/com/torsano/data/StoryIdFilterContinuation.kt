/*
 * Hands the collector every non-null value of the data model's activeStoryPagesFlow, whatever
 * story is passed in. Null values are dropped before they reach the collector.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

internal class StoryIdFilterContinuation(private val storiesDataModel: StoriesDataModel) {

    suspend fun invoke(collector: FlowCollector<Any?>, story: Story?) {
        val filterNotNull = storiesDataModel.activeStoryPagesFlow.filterNotNull()
        collector.emitAll(filterNotNull)
    }

}
