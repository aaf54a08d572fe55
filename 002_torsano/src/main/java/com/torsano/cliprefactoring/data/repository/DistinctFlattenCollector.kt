/*
 * Sits between a flow of keyed collections and a downstream collector that expects plain lists,
 * reshaping every emission it receives.
 */
package com.torsano.cliprefactoring.data.repository

import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that flattens a keyed map-of-collections and deduplicates the resulting items. */
class DistinctFlattenCollector<K, T>(
    private val downstream: FlowCollector<List<T>>,
) : FlowCollector<Map<K, Collection<T>>> {
    override suspend fun emit(value: Map<K, Collection<T>>) {
        // Keys are discarded, and the first occurrence of each item keeps its place; for example,
        // {a:[1,2], b:[2,3]} emits [1,2,3].
        downstream.emit(value.values.flatten().distinct())
    }
}
