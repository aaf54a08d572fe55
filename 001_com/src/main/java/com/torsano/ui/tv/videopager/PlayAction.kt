/*
 * Play control that starts the player and then marks the state as playing.
 */
package com.torsano.ui.tv.videopager

import androidx.media3.exoplayer.ExoPlayer

internal class PlayAction(
    private val player: ExoPlayer,
    private val state: TvPlayerState
) : () -> Unit {
    override fun invoke() {
        player.play()
        state.state.value = PlayingState
    }
}
