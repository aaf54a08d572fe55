/*
 * Coroutine effect that, only when shouldPlay is true, starts the player, sets the pause reason to
 * NONE and then calls onPlayed; when false it does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import kotlinx.coroutines.CoroutineScope

class PlayOnStartEffect(
    private val shouldPlay: Boolean,
    private val player: ExoPlayer,
    private val onPlayed: () -> Unit,
    private val playingState: MutableState<PauseReason>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (shouldPlay) {
            player.play()
            playingState.value = PauseReason.NONE
            onPlayed()
        }
    }
}
