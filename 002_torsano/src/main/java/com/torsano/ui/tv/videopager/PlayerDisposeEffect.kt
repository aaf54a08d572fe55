/*
 * When its effect leaves composition, this disposal result releases the page's ExoPlayer and
 * clears the manager's playback job.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerManager

internal class PlayerDisposeEffect(
    private val playerHost: PlayerController,
    private val clip: ClipModel,
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        // The host must be a PlayerManager; otherwise the cast throws before anything is released.
        val manager = playerHost as PlayerManager
        player.release()
        // Stop any pending playback work tied to the released player.
        manager.playbackJob?.cancel()
        // Nulling the field leaves no cancelled job behind for later code to find.
        manager.playbackJob = null
    }
}
