/*
 * Refresh action that first calls restartJob with the captured scope and states, and then starts
 * playback of the clip's url, passing its live flag, on the given player.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.player.PlayerController

import kotlinx.coroutines.CoroutineScope

internal class PlayerStartAction(
    private val playerHost: ClipPlayerState,
    private val player: ExoPlayer,
    private val clip: ClipModel,
    private val scope: CoroutineScope,
    private val playState: MutableState<Boolean>,
    private val overlayState: MutableState<Boolean>
) : () -> Unit {
    /**
     * playerHost must also be a PlayerController, or the cast throws ClassCastException after
     * restartJob has already run.
     */
    override fun invoke() {
        restartJob(scope, playState, overlayState)
        (playerHost as PlayerController).play(player, clip.url, clip.isLive)
    }
}
