/*
 * Acts as a filtering stage in a flow of story and flag pairs, wrapping the downstream collector.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

// Passes on pairs whose flag is set and whose story is not an ad.
internal class AdFilterPairCollector(
    private val downstream: FlowCollector<Pair<Story, Boolean>>
) : FlowCollector<Pair<Story, Boolean>> {

    override suspend fun emit(value: Pair<Story, Boolean>) {
        val (story, flag) = value
        // Both conditions must hold, so a flagged ad or an unflagged story is dropped silently; a
        // pair that passes is forwarded unchanged.
        if (flag && !story.isAd) {
            downstream.emit(value)
        }
    }
}
