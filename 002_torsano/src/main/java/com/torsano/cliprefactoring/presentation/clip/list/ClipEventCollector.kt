/*
 * Suspends to collect every event from the bus's shared flow and hands each one to a
 * PullToRefreshCollector built around the given callback.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow

class ClipEventCollector(
    private val source: EventBus,
    private val onEvent: (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    // Collecting a shared flow never completes normally.
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run builds a fresh collector that wraps onEvent.
        source.events.asSharedFlow().collect(PullToRefreshCollector(onEvent))
    }
}
