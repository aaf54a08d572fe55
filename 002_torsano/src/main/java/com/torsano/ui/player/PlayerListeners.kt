/*
 * Wraps the five callbacks in one PlayerListener and registers it on the player. Each call adds
 * another listener, so attaching twice delivers every event twice.
 */
package com.torsano.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.ui.customviews.TransitionState

/**
 * Surface players attach to listeners:
 * - isPlaying
 * - on error
 * - on video loop
 * - on buffering
 * - on playback ended
 *
 * These callbacks might affect the loading state (buffering or playing)
 */
internal fun ExoPlayer.attachListeners(
    onIsPlayingChanged: (Boolean) -> Unit,
    onPlaybackError: (TransitionState) -> Unit,
    onPlayLoop: () -> Unit,
    onBufferingStateChanged: (Boolean) -> Unit,
    onPlaybackEnded: () -> Unit = ::doNothing,
) {
    addListener(
        PlayerListener(
            isPlayingCallback = onIsPlayingChanged,
            errorCallback = onPlaybackError,
            loopCallback = onPlayLoop,
            bufferingCallback = onBufferingStateChanged,
            endedCallback = onPlaybackEnded
        )
    )
}

/**
 * Default for onPlaybackEnded, so callers may leave the ended event out.
 */
private fun doNothing() {}
