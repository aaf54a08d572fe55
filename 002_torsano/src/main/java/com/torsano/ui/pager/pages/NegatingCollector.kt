/*
 * Flow collector that passes each Boolean downstream inverted, so true arrives as false.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

class NegatingCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        downstream.emit(!value)
    }
}
