/*
 * Forwards each Boolean unchanged to a downstream collector, with no filtering or mapping.
 */
package com.torsano.ui.common

import kotlinx.coroutines.flow.FlowCollector

class BooleanCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(value)
    }
}
