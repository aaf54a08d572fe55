/*
 * Acts as a filtering stage in a story flow, forwarding stories in arrival order and suspending
 * for as long as downstream does.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

// Passes on every story that is not an ad.
internal class StoryAdFilterCollector(
    private val downstream: FlowCollector<Story>
) : FlowCollector<Story> {

    override suspend fun emit(value: Story) {
        if (!value.isAd) {
            downstream.emit(value)
        }
    }
}
