/*
 * Wraps a downstream collector so that a Boolean flow can be filtered in place.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.FlowCollector

// Forwards only false values downstream.
class FalseOnlyFilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    /**
     * True values are dropped, so downstream may receive nothing.
     */
    override suspend fun emit(value: Boolean) { if (!value) downstream.emit(value) }
}
