/*
 * Emits a mute value fixed at construction, unlike ReadinessEmitter, which reads the ringer state
 * each time it is invoked.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope

/**
 * Emits the given mute state to the controller's mute events.
 */
internal class BooleanEmitter(
    private val host: PagerAudioController,
    private val value: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        host.muteEvents.emit(value)
    }
}
