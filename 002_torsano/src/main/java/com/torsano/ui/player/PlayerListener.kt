/*
 * Turns Player.Listener events into plain callbacks: playing changes, errors mapped to a
 * TransitionState, repeat loops, buffering on or off, and playback end. Each override calls super
 * first and then the matching callback.
 */
package com.torsano.ui.player

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.torsano.ui.customviews.CrossfadeTransition
import com.torsano.ui.customviews.FadeTransition
import com.torsano.ui.customviews.ScaleTransition
import com.torsano.ui.customviews.TransitionState

class PlayerListener(
    private val isPlayingCallback: (Boolean) -> Unit,
    private val errorCallback: (TransitionState) -> Unit,
    private val loopCallback: () -> Unit,
    private val bufferingCallback: (Boolean) -> Unit,
    private val endedCallback: () -> Unit,
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        isPlayingCallback(isPlaying)
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // The error code picks the transition: 2000 or 2001 gives FadeTransition, 2004 gives
        // ScaleTransition, and any other code, 2002 included, gives CrossfadeTransition.
        val transitionState = when (error.errorCode) {
            in (2000..2001) -> FadeTransition.INSTANCE
            2004 -> ScaleTransition.INSTANCE
            else -> CrossfadeTransition.INSTANCE
        }
        errorCallback(transitionState)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // Only repeat-mode transitions count as loops; auto or seek transitions to another item
        // are ignored.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            loopCallback()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Buffering reports true and ready reports false. Idle is ignored, so moving from
        // buffering to idle never calls bufferingCallback(false).
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                bufferingCallback(true)
            }
            Player.STATE_READY -> {
                bufferingCallback(false)
            }
            Player.STATE_ENDED -> {
                endedCallback()
            }
        }
    }
}
