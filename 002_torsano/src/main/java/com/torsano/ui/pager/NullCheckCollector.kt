/*
 * Turns a stream of nullable strings into booleans, emitting true downstream for each non-null
 * value and false otherwise.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.FlowCollector

class NullCheckCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<String?>
    {
        override suspend fun emit(value: String?) {
            val isPresent = value != null
            downstream.emit(isPresent)
        }

    }
