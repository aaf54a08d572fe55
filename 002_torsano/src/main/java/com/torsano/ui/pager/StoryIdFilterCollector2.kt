/*
 * Passes a story downstream only when its id equals the fragment's current storyId value, and
 * drops every other emission.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

internal class StoryIdFilterCollector2(
    private val downstream: FlowCollector<Story>,
    private val pager: StoryFragment
) : FlowCollector<Story> {
    override suspend fun emit(value: Story) {
        if (value.id == pager.storyId.value) downstream.emit(value)
    }
}
