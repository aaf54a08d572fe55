/*
 * Wraps a downstream FlowCollector so that collecting a Boolean flow through it drops every true
 * emission; for example, emitting true, false, true delivers a single false downstream.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards only false values
 */
internal class FalseOnlyCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            downstream.emit(value)
        }
    }
}
