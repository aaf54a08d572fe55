/*
 * Sends each Boolean on inverted, so true arrives downstream as false.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector

internal class NegatingCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(value.not())
    }
}
