/*
 * Sets the player's volume to zero when muted and to full volume otherwise, each time it is
 * invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.media3.exoplayer.ExoPlayer

internal class MuteSyncAction(
    private val player: ExoPlayer,
    private val muted: Boolean
) {
    operator fun invoke() {
        val volume = if (muted) 0f else 1f
        player.volume = volume
    }
}
