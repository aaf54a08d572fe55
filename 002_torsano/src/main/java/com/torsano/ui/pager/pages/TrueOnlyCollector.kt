/*
 * Wraps a downstream FlowCollector so that a Boolean flow collected through it drops every false
 * emission; for example, emitting false, true, false delivers one true downstream.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards only true values
 */
internal class TrueOnlyCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
