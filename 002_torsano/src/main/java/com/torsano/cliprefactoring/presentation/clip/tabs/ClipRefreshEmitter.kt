/*
 * Invoking an instance emits a refresh ClipEvent on the shared event bus's events flow, from
 * within the calling coroutine.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import kotlinx.coroutines.CoroutineScope

class ClipRefreshEmitter(private val eventBus: EventBus) {
    suspend operator fun invoke(scope: CoroutineScope) {
        eventBus.events.emit(ClipEvent.Reload)
    }
}
