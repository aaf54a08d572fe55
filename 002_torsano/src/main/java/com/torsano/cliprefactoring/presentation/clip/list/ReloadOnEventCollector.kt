/*
 * Flow collector that turns reload events into a reload callback.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent
import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.flow.FlowCollector

class ReloadOnEventCollector(
    private val callback: (OpenedReason) -> Unit,
) : FlowCollector<ClipEvent> {
    override suspend fun emit(value: ClipEvent) {
        // Every other event kind is ignored. A match calls back with RELOAD_METHOD as the opened
        // reason, once per matching emission.
        if (value == ClipEvent.Reload) callback(OpenedReason.RELOAD_METHOD)
    }
}
