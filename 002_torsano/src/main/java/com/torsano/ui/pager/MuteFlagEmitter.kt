/*
 * Emits false on the audio controller's mute flow.
 */
package com.torsano.ui.pager

internal class MuteFlagEmitter(private val owner: PagerAudioController) {
    suspend fun emit() {
        owner.muteEvents.emit(false)
    }
}
