/*
 * Forwards only values equal to predicate; a null value passes only when predicate is null.
 */
package com.torsano.ui.customviews

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(
    private val downstream: FlowCollector<String?>,
    private val predicate: String?
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        if (value == predicate) {
            downstream.emit(value)
        }
    }
}
