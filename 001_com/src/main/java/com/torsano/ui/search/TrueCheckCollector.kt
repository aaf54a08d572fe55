/*
 * Emits true only for a true value; both null and false are sent on as false.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector

internal class TrueCheckCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        downstream.emit(value == true)
    }
}
