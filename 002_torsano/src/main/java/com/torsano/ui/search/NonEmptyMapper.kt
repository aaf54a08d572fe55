/*
 * Passes downstream whether each emitted text is non-empty; whitespace counts as non-empty.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyMapper(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<CharSequence> {
    override suspend fun emit(value: CharSequence) {
        downstream.emit(value.isNotEmpty())
    }
}
