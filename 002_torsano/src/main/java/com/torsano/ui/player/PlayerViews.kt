/*
 * Compose helpers for ExoPlayer playback: a lifecycle observer that resumes, pauses and releases a
 * player, and a remembered PlayerView bound to a player. The view takes its resize mode from the
 * video size at creation, and a VideoSizeListener keeps that mode current while the view is
 * composed. On leaving composition, the listener is removed and the view is detached.
 */
package com.torsano.ui.player

import android.graphics.Color
import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.torsano.R

fun createLifecycleObserver(
    exoPlayer: ExoPlayer,
    seekToDefaultPosition: Boolean,
    shouldResumePlayback: () -> Boolean,
): LifecycleEventObserver {
    // shouldResumePlayback is read at each resume. Pause always pauses, and destroy releases the
    // player, after which it cannot play again.
    return LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (shouldResumePlayback()) {
                    // Reset the player to its default position before resuming
                    if (seekToDefaultPosition) exoPlayer.seekToDefaultPosition()
                    exoPlayer.play()
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                exoPlayer.pause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                exoPlayer.release()
            }

            else -> {}
        }
    }
}

@Composable
fun rememberPlayerView(exoPlayer: ExoPlayer): PlayerView {
    val context = LocalContext.current
    // Inflated with no parent from the application context and kept across recompositions.
    val playerView =
        remember {
            (LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.compose_player_view, null, false) as PlayerView).apply {
                // ZOOM is set first and then replaced by FIT if the player already reports a
                // landscape size.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
                this.player = exoPlayer
                // Landscape videos fit the view, everything else is zoomed to fill it
                val w = exoPlayer.videoSize.width
                val h = exoPlayer.videoSize.height
                val mode =
                    if (w > 0 && h > 0 && w > h) AspectRatioFrameLayout.RESIZE_MODE_FIT
                    else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                if (resizeMode != mode) {
                    resizeMode = mode
                }
                setBackgroundColor(Color.BLACK)
            }
        }

    // Keyed on both player and view, so a new player re-registers the size listener and the old
    // one is removed.
    DisposableEffect(exoPlayer, playerView) {
        playerView.player = exoPlayer
        val onVideoSizeChanged = VideoSizeListener(playerView)
        exoPlayer.addListener(onVideoSizeChanged)

        onDispose {
            exoPlayer.removeListener(onVideoSizeChanged)
        }
    }

    // Detach the player from the view when leaving the composition
    DisposableEffect(Unit) {
        onDispose {
            // Runs once when leaving composition; clearing the overlay frame drops any views added
            // to it.
            playerView.player = null
            playerView.overlayFrameLayout?.removeAllViews()
        }
    }

    return playerView
}
