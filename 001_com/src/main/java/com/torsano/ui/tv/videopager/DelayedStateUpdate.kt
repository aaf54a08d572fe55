/*
 * Waits 500 ms, then sets the shared player state to BufferingState unless the coroutine is
 * cancelled first.
 */
package com.torsano.ui.tv.videopager

import kotlinx.coroutines.delay

internal class DelayedStateUpdate(
    private val stateHolder: TvPlayerState,
) {

    suspend operator fun invoke() {
        delay(timeMillis = 500)
        stateHolder.state.value = BufferingState
    }
}
