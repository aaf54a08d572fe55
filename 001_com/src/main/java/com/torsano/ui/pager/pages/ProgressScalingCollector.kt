/*
 * Converts each page progress fraction to progress times page duration times 1000; for example,
 * 0.25 with duration 8 emits 2000.0.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.PageProgress
import kotlinx.coroutines.flow.FlowCollector

class ProgressScalingCollector(
    @PublishedApi internal val downstream: FlowCollector<Float>, private val viewModel: PageViewModel
) : FlowCollector<PageProgress> {
    override suspend fun emit(value: PageProgress) = downstream.emit(
        value.progress * viewModel.page.duration * 1000L
    )
}
