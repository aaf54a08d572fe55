/*
 * Relays each set emitted upstream to the wrapped downstream collector as a list, one list per
 * emission.
 */
package com.torsano.cliprefactoring.data.repository

import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that converts a [Set] emission to a [List]. */
class SetToListCollector<T>(
    private val downstream: FlowCollector<List<T>>,
) : FlowCollector<Set<T>> {
    override suspend fun emit(value: Set<T>) {
        // The list follows the set's own iteration order.
        downstream.emit(value.toList())
    }
}
