/*
 * Collector wrapper that passes a value to the delegate based on the value itself and on the
 * fragment's current state.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.FlowCollector

// Forwards only false values, and only while the fragment is resumed.
private class ConditionalCollector(
    private val delegate: FlowCollector<Any?>,
    private val state: StoryFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws for any value that is not a Boolean, including null.
        if (!(value as Boolean)) {
            if (state.isResumed) {
                delegate.emit(value)
            }
        }
    }
}
