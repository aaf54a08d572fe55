/*
 * Passes each index downstream, mapping only -1 to null; every other value, including other
 * negatives, is forwarded unchanged.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class NullableIndexCollector(
    private val downstream: FlowCollector<Int?>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // -1 stands for no index
        downstream.emit(if (value == -1) null else value)
    }
}
