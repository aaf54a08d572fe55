/*
 * Pause control that pauses the player and sets a fresh paused state on each call.
 */
package com.torsano.ui.tv.videopager

import androidx.media3.exoplayer.ExoPlayer

internal class PauseAction(
    private val player: ExoPlayer,
    private val state: TvPlayerState
) : (Boolean) -> Unit {
    override fun invoke(
        previousPlayWhenReady: Boolean
    ) {
        player.pause()
        state.state.value = PausedState()
    }
}
