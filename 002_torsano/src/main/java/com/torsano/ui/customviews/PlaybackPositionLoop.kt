/*
 * Runs a polling loop until its scope is cancelled, passing the owner's player position and its
 * position-over-duration fraction to onPosition.
 */
package com.torsano.ui.customviews

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PlaybackPositionLoop(
    private val owner: StorytellerPlayerImpl,
    private val onPosition: (progress: Float, positionMs: Long) -> Unit,
) {
    /** Polls player position every ~20ms and reports normalized progress + position. */
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(20)
            val pos = owner.exoPlayer?.currentPosition ?: 0L
            // Without a player, 0 divided by 1 reports progress 0 at position 0.
            val dur = owner.exoPlayer?.duration ?: 1L

            // The player reports an unknown duration as this value.
            if (dur != -9223372036854775807L) {
                onPosition(pos.toFloat() / dur, pos)
            }
        }
    }
}
