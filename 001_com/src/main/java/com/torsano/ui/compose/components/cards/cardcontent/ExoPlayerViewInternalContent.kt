/*
 * Captures every argument that ExoPlayerViewInternal takes and forwards them unchanged when
 * invoked as a composable. These are the video URL and ID, the player factory, the modifier, the
 * mute and autoplay flags, and the callbacks for start reason, position, play requests, repeat
 * boundaries, errors, playing state and buffering. Nothing is transformed or given a default here,
 * so each callback passed in is exactly the one the inner composable calls.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.VideoStartReason
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.customviews.PlaybackError

private class ExoPlayerViewInternalContent(
    private val videoUrl: String,
    private val videoId: String,
    private val playerFactory: CardExoPlayerFactory,
    private val modifier: Modifier,
    private val isMuted: Boolean,
    private val autoPlay: Boolean,
    private val onStartReasonChanged: (VideoStartReason) -> Unit,
    private val onPositionReported: (Float) -> Unit,
    private val onPlayRequested: () -> Unit,
    private val onRepeatBoundary: () -> Unit,
    private val onError: (PlaybackError) -> Unit,
    private val onPlayingChanged: (Boolean) -> Unit,
    private val onBufferChanged: (Boolean) -> Unit,
) {
    /**
     * Must be called inside composition, because ExoPlayerViewInternal is a composable.
     */
    @Composable
    operator fun invoke() {
        ExoPlayerViewInternal(
            videoUrl = videoUrl,
            videoId = videoId,
            playerFactory = playerFactory,
            modifier = modifier,
            isMuted = isMuted,
            autoPlay = autoPlay,
            onStartReasonChanged = onStartReasonChanged,
            onPositionReported = onPositionReported,
            onPlayRequested = onPlayRequested,
            onRepeatBoundary = onRepeatBoundary,
            onError = onError,
            onPlayingChanged = onPlayingChanged,
            onBufferChanged = onBufferChanged,
        )
    }
}
