/*
 * Turns media3 player callbacks into the owner's published state: the first-frame id, readiness,
 * play, pause and end, repeat events and error transitions. It also sets the attached PlayerView's
 * resize mode to suit the video's shape. Errors in the 4000 range rebuild the player in place.
 * Other errors publish a transition and clear playing and ready.
 */
package com.torsano.ui.customviews

import android.graphics.Color
import android.util.Range
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

/** @suppress */
internal class PlayerEventListener(private val owner: StorytellerPlayerImpl) : Player.Listener {

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        owner.loggingService.debug(
            "onRenderedFirstFrame ${owner.activeId}",
            "StorytellerPlayerImpl:playback",
        )
        // Records the id that was current when the frame was rendered.
        owner.firstFrame.value = owner.activeId
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        (owner.viewRef.get() as PlayerView?)?.let {
            // Zero or square sizes are not landscape, so only videos strictly wider than tall get
            // FIT and all others get ZOOM.
            val resizeMode = if (videoSize.isLandscape) {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
            if (it.resizeMode != resizeMode) {
                it.resizeMode = resizeMode
            }
            it.setBackgroundColor(Color.BLACK)
        }
    }

    private val VideoSize.isLandscape: Boolean
        get() = width > 0 && height > 0 && width > height

    override fun onPlaybackStateChanged(value: Int) {
        // STATE_IDLE is not handled, so the values published earlier stay as they were.
        when (value) {
            Player.STATE_BUFFERING -> owner.ready.value = false

            Player.STATE_READY -> owner.ready.value = true

            Player.STATE_ENDED -> owner.state.value = PlaybackState.ENDED
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // Only repeat transitions emit; all other transition reasons emit nothing.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) owner.events.tryEmit(
            Unit,
        )
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        owner.state.value = if (playWhenReady) {
            PlaybackState.PLAYING
        } else {
            PlaybackState.PAUSED
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        owner.playing.value = isPlaying
    }

    override fun onPlayerError(error: PlaybackException) {
        owner.loggingService.error(
            "unknown-playbackError, code: ${error.errorCode}, errorName: ${error.errorCodeName}",
            error,
            "StorytellerPlayerImpl:playback:errors",
        )
        // android.util.Range includes both ends, so codes 4000 and 4999 both qualify.
        val shouldSwitchPlayer = Range(4000, 4999).contains(error.errorCode)
        if (!owner.softwareDecoderOnly && shouldSwitchPlayer) {
            // Repeat mode and playWhenReady are read before release; if they are null, the new
            // player gets no repeat and stays paused.
            val lastRepeatMode = owner.exoPlayer?.repeatMode
            val lastPlayMode = owner.exoPlayer?.playWhenReady
            owner.releasePlayer()
            owner.setupPlayer(
                lastRepeatMode ?: Player.REPEAT_MODE_OFF,
                lastPlayMode ?: false,
                true,
            )
            // With no url, the new player is set up but nothing is prepared.
            owner.url?.let(owner::prepareSource)
        } else {
            // Only codes from IO_UNSPECIFIED to IO_NETWORK_CONNECTION_FAILED, inclusive, give
            // FadeTransition, IO_BAD_HTTP_STATUS gives ScaleTransition, and any other IO or
            // parsing code falls to CrossfadeTransition.
            val transitionState = when (error.errorCode) {
                in Range(
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                ) -> FadeTransition.INSTANCE
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> ScaleTransition.INSTANCE

                else -> CrossfadeTransition.INSTANCE
            }
            owner.source.value = transitionState
            // This branch keeps the current player and only updates the published state.
            owner.playing.value = false
            owner.ready.value = false
        }
    }
}
