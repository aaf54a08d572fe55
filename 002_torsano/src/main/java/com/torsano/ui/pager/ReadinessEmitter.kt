/*
 * Sends host.isRingerSilent(), read at the moment of each invocation rather than at construction,
 * into host.muteEvents.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope

/**
 * Emits the controller's current ringer state to its mute events.
 */
internal class ReadinessEmitter(
    private val host: PagerAudioController
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        host.muteEvents.emit(host.isRingerSilent())
    }
}
