/*
 * Flow collector wrapper that passes only true values downstream and silently drops false ones.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) collector.emit(value)
    }
}
