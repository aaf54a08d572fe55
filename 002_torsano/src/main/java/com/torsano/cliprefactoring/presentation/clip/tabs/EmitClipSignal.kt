/*
 * Sends the single ClipEvent object through the holder's EventBus events flow, so emitSignal must
 * be called from a coroutine.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus

internal class EmitClipSignal(private val holder: EventBus) {

    suspend fun emitSignal() {
        holder.events.emit(ClipEvent.Reload)
    }
}
