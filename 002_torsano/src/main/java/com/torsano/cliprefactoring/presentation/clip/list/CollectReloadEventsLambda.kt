/*
 * Listens for reload events from the clip events controller and forwards them as a reload
 * callback.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.presentation.clip.utils.RefactorVersionOfClipEventsController
import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow

class CollectReloadEventsLambda(
    private val enabled: Boolean,
    private val source: RefactorVersionOfClipEventsController,
    private val callback: (OpenedReason) -> Unit,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When disabled, the block returns at once and nothing is subscribed.
        if (!enabled) return
        // collect on a SharedFlow never completes normally, so this suspends until the launching
        // coroutine is cancelled. Each emission is checked by ReloadOnEventCollector.
        source.events
            .asSharedFlow()
            .collect(ReloadOnEventCollector(callback))
    }
}
