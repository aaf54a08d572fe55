/*
 * A suspend extension that pushes a single refresh signal onto the bus, so it must be called from
 * a coroutine.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent

/**
 * Emits [ClipEvent.Reload] on the bus's events flow.
 */
private suspend fun EventBus.emitClipEventReload() {
    events.emit(ClipEvent.Reload)
}
