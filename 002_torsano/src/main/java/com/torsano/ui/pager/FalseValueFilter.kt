/*
 * Wraps another Boolean collector and passes each false value through, suspending until it is
 * accepted, while true values are dropped.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.FlowCollector

// Forwards only false values downstream.
internal class FalseValueFilter(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {

        if (value == false) {
            downstream.emit(value)
        }
    }
}
