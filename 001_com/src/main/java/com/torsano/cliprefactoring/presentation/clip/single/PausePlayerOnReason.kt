/*
 * Pauses the player and then records the reason in reasonState, so observers of that state can
 * tell which reason caused the pause.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason

class PausePlayerOnReason(
    private val exoPlayer: ExoPlayer,
    private val reasonState: MutableState<PauseReason?>
) : (PauseReason) -> Unit {
    override fun invoke(reason: PauseReason) {
        exoPlayer.pause()
        reasonState.value = reason
    }
}
