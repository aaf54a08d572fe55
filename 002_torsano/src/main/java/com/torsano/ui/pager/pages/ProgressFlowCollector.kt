/*
 * Relays page progress to a downstream float collector as a playback position.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.PageProgressUpdate
import kotlinx.coroutines.flow.FlowCollector

/** Converts page progress updates into playback position values. */
internal class ProgressFlowCollector(
    private val collector: FlowCollector<Float>,
    private val model: StoryPageViewModel
) : FlowCollector<PageProgressUpdate> {
    override suspend fun emit(value: PageProgressUpdate) {
        // The result is the fraction times the duration, scaled by 1000: a 0.5 fraction of a 10
        // duration emits 5000.0.
        collector.emit(value.fraction * model.page.duration * 1000L)
    }
}
