/*
 * Forwards each emitted value downstream unchanged and drops nulls, so downstream receives only
 * non-null values.
 */
package com.torsano.data

import kotlinx.coroutines.flow.FlowCollector

internal class NonNullPairCollector<T : Any>(
    private val downstream: FlowCollector<T?>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        if (value != null) {
            downstream.emit(value)
        }
    }
}
