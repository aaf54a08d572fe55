/*
 * Flow collector that maps each emitted set to true if any element equals the query
 * case-insensitively, forwarding it downstream.
 */
package com.torsano.cliprefactoring.data.repository

import kotlinx.coroutines.flow.FlowCollector

class SetContainsFlowCollector(private val collector: FlowCollector<Boolean>, private val query: String) :
    FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        collector.emit(value.any { it.equals(query, ignoreCase = true) })
    }
}
