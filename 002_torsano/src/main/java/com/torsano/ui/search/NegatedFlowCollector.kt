/*
 * Wraps a Boolean collector so every value reaches downstream inverted: true arrives as false.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector

/**
 * Generic operator that negates a [Boolean] value before sending it downstream.
 */
class NegatedFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(!value)
    }
}
