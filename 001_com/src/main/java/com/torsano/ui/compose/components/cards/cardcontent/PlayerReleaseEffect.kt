/*
 * Prepares a player for the URL when the effect starts and resumes from a saved position. On
 * dispose it writes the position back and releases the player. The shared MutableLongState
 * therefore carries the playback position from one player instance to the next.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

private class PlayerReleaseEffect(
    private val player: ExoPlayer,
    private val videoUrl: String,
    private val lastPosition: MutableLongState,
) {
    operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        player.prepareVideo(videoUrl)
        // A saved position of 0 skips the seek, so playback begins from wherever the prepared
        // player starts.
        if (lastPosition.longValue > 0L) {
            player.seekTo(lastPosition.longValue)
        }

        // Remembers the playback position before releasing the player.
        return object : DisposableEffectResult {
            override fun dispose() {
                // Stores a position only once the media reports a positive duration; otherwise the
                // earlier saved value is kept.
                if (player.duration > 0L) {
                    lastPosition.longValue = player.currentPosition
                }
                player.release()
            }
        }
    }
}
