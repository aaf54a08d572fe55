/*
 * Turns every upstream Page into a Unit downstream. A non-Page value throws ClassCastException at
 * the cast.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.FlowCollector

class PageUnitCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as Page
        downstream.emit(Unit)
    }
}
