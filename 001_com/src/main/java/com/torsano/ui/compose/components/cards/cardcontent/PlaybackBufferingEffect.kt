/*
 * Each time the effect starts, reports to the analytics tracker whether the player is buffering
 * and whether it is playing. Buffering is true only when playbackState equals STATE_BUFFERING.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

private class PlaybackBufferingEffect(
    private val analyticsTracker: CardVideoAnalyticsTracker,
    private val player: ExoPlayer,
) {
    operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        analyticsTracker.onBufferingStateChanged(
            isBuffering = player.playbackState == ExoPlayer.STATE_BUFFERING,
            playWhenReady = player.isPlaying,
        )

        return object : DisposableEffectResult {
            // Dispose is empty because the report is a one-time snapshot with nothing to undo.
            override fun dispose() = Unit
        }
    }
}
