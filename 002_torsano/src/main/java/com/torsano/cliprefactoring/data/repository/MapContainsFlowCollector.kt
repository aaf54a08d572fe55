/*
 * Flow collector that turns each emitted map of string lists into one Boolean, true if any list
 * holds the query ignoring case.
 */
package com.torsano.cliprefactoring.data.repository

import kotlinx.coroutines.flow.FlowCollector

class MapContainsFlowCollector(private val collector: FlowCollector<Boolean>, private val query: String) :
    FlowCollector<Map<String, List<String>>> {
    override suspend fun emit(value: Map<String, List<String>>) {
        collector.emit(value.values.any { it.any { it.equals(query, ignoreCase = true) } })
    }
}
