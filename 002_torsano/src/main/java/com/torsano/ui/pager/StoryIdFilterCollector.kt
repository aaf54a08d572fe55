/*
 * Filters page change requests against the holder's storyId state, which is read fresh for each
 * request, so a story change applies from the next request on.
 */
package com.torsano.ui.pager

import com.torsano.data.PageChangeRequest
import kotlinx.coroutines.flow.FlowCollector

/** Forwards only the requests whose page belongs to the holder's current story. */
internal class StoryIdFilterCollector(
    private val downstream: FlowCollector<PageChangeRequest>,
    private val storyIdHolder: StoryFragment,
) : FlowCollector<PageChangeRequest> {
    override suspend fun emit(value: PageChangeRequest) {
        // Requests for any other story are dropped, not buffered or retried.
        if (value.page.storyId == storyIdHolder.storyId.value) {
            downstream.emit(value)
        }
    }
}
