/*
 * Passes each nullable boolean downstream, with null becoming false, so only an explicit true
 * stays true.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector

internal class TrueMapper(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        downstream.emit(value == true)
    }
}
