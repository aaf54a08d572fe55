/*
 * Ready callback that stores the given ExoPlayer in the shared ClipPlaybackState through copy,
 * keeping the other fields, and only afterward forwards the clip and the player to onReady.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class PlayerReadyHandler(
    private val onReady: (ClipModel, ExoPlayer) -> Unit,
    private val playerState: MutableState<ClipPlaybackState>
) : (ClipModel, ExoPlayer) -> Unit {
    override fun invoke(clipModel: ClipModel, exoPlayer: ExoPlayer) {
        val currentState = playerState.value
        playerState.value = currentState.copy(currentExoPlayer = exoPlayer)
        onReady(clipModel, exoPlayer)
    }
}
