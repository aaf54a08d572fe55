/*
 * Passes downstream whether each selected answer id is set: null gives false, any id gives true.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class NonNullMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        downstream.emit(value != null)
    }
}
