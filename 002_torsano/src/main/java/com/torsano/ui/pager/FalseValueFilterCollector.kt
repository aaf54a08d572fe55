/*
 * A collector wrapper that relays false values to the downstream collector and discards every true
 * value it receives.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.FlowCollector

// Forwards only false values downstream.
internal class FalseValueFilterCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {

        if (value == false) {
            downstream.emit(value)
        }
    }
}
