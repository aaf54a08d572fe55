/*
 * Cleans up when a clip's composition leaves. It unregisters the playback broadcast receiver,
 * clears its paused flag, releases the ExoPlayer and cancels the PlayerManager's playback job.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlaybackLifecycle
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerManager

private class PlayerDisposableEffect(
    private val broadcastReceiver: PlaybackLifecycle,
    private val playerController: PlayerController,
    private val clip: ClipModel,
    private val exoPlayer: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. When that happens, paused is not reset, but the player release below still
        // runs.
        try {
            broadcastReceiver.context.unregisterReceiver(broadcastReceiver.observer)
            broadcastReceiver.paused = false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        // Release the player and drop any running playback job
        val playerManager = playerController as PlayerManager
        exoPlayer.release()
        playerManager.playerJob?.cancel()
        playerManager.playerJob = null
    }
}
