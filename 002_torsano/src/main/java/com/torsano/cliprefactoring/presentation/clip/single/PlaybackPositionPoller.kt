/*
 * Pushes the player's current position into a Compose long state, and passes it with the duration
 * to a callback, every 50ms.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableLongState

import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls the player's position at ~50ms intervals and reports it
 */
class PlaybackPositionPoller(
    private val player: ExoPlayer,
    private val onPositionChange: (Long, Long) -> Unit,
    private val positionState: MutableLongState,
) {
    /**
     * Loops until scope is no longer active, so it must be launched in a coroutine that scope can
     * cancel; the state is written before the callback runs, so both see the same position.
     */
    suspend fun poll(scope: CoroutineScope) {
        while (scope.isActive) {
            positionState.longValue = player.currentPosition
            onPositionChange(positionState.longValue, player.duration)
            delay(50L)
        }
    }
}
