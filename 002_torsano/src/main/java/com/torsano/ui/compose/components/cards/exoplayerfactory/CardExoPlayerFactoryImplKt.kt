/*
 * Attaches a Player.Listener to an ExoPlayer that turns raw playback callbacks into a few
 * card-level events through optional lambdas, each of which defaults to a no-op. Playback errors
 * are mapped to a transition state by error code, both audio focus loss paths share one callback,
 * repeat transitions signal a completed loop, and the buffering and ready states toggle a
 * buffering flag. The listener is never removed here, so every call adds another listener to the
 * same player.
 */
@file:JvmName("CardExoPlayerFactoryImplKt")

package com.torsano.ui.compose.components.cards.exoplayerfactory

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.ui.customviews.CrossfadeTransition
import com.torsano.ui.customviews.FadeTransition
import com.torsano.ui.customviews.ScaleTransition
import com.torsano.ui.customviews.TransitionState

/**
 * Inline with crossinline parameters so the lambdas can be captured inside the anonymous listener
 * object, where non-local returns are not allowed.
 */
internal inline fun ExoPlayer.doOnEvent(
    crossinline onIsPlayingChanged: (Boolean) -> Unit = { },
    crossinline onPlaybackError: (TransitionState) -> Unit = { },
    crossinline onAudioFocusLost: () -> Unit = { },
    crossinline onPlayLoop: () -> Unit = { },
    crossinline onBufferingStateChanged: (Boolean) -> Unit = { },
) {
    addListener(
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                onIsPlayingChanged.invoke(isPlaying)
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // For example, a network connection failure yields FadeTransition, a bad HTTP
                // status yields ScaleTransition, and any other code, such as a decoder error,
                // falls back to CrossfadeTransition.
                val transitionState = when (error.errorCode) {
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    -> FadeTransition.INSTANCE
                    PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                    -> ScaleTransition.INSTANCE
                    else -> CrossfadeTransition.INSTANCE
                }
                onPlaybackError.invoke(transitionState)
            }

            override fun onPlayWhenReadyChanged(
                playWhenReady: Boolean,
                @Player.PlayWhenReadyChangeReason reason: Int,
            ) {
                super.onPlayWhenReadyChanged(playWhenReady, reason)
                // Only audio focus loss triggers the callback; user requests and other reasons
                // that change playWhenReady are ignored.
                if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS) {
                    onAudioFocusLost.invoke()
                }
            }

            override fun onPlaybackSuppressionReasonChanged(
                playbackSuppressionReason: Int,
            ) {
                super.onPlaybackSuppressionReasonChanged(
                    playbackSuppressionReason,
                )
                // Transient focus loss suppresses playback without clearing playWhenReady, so it
                // is caught here and reported through the same callback.
                if (playbackSuppressionReason
                    == Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS
                ) {
                    onAudioFocusLost.invoke()
                }
            }

            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                @Player.MediaItemTransitionReason
                reason: Int,
            ) {
                super.onMediaItemTransition(mediaItem, reason)
                // With the default REPEAT_MODE_ONE, each restart of the same item arrives as a
                // repeat transition, so this fires once per completed loop.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                    onPlayLoop.invoke()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // STATE_IDLE and STATE_ENDED leave the buffering flag unchanged.
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        onBufferingStateChanged.invoke(true)
                    }
                    Player.STATE_READY -> {
                        onBufferingStateChanged.invoke(false)
                    }
                }
            }
        },
    )
}
