/*
 * Sends its fixed muted flag into the AudioFocusManager events flow whenever emit is called.
 */
package com.torsano.cliprefactoring.presentation.clip.utils

internal class MuteStateEmitter(private val focusManager: AudioFocusManager, private val muted: Boolean) {
    suspend fun emit() {
        focusManager.events.emit(muted)
    }
}
