/*
 * Forwards, for each emitted text, whether it is non-empty; an empty text emits false.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector

internal class TextNotEmptyCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<CharSequence> {

    override suspend fun emit(value: CharSequence) {
        downstream.emit(value.isNotEmpty())
    }
}
