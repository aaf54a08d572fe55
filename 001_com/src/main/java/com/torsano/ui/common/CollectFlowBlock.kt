/*
 * Collects a Boolean flow into a collector through a forwarding BooleanCollector, and suspends
 * until the flow ends.
 */
package com.torsano.ui.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectFlowBlock(
    private val flow: Flow<Boolean>,
    private val collector: FlowCollector<Boolean>
) {
    suspend fun run() {
        flow.collect(
            BooleanCollector(
                downstream = collector
            )
        )
    }
}
