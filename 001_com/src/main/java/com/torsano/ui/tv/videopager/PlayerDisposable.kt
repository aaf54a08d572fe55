/*
 * Compose effect result that tears down one clip's playback: dispose releases the player, then
 * cancels the controller's job and sets it to null so no stale job stays tracked.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.player.PlayerController

internal class PlayerDisposable(
    val controller: ClipPlayerState,
    val clip: ClipModel,
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        player.release()

        (controller as PlayerController).apply {
            job?.cancel()
            job = null
        }
    }
}
