/*
 * Hosts an existing PlayerView inside Compose and drives its player from the lifecycle and the
 * pause reason. renderContent places the view in a black, full-size AndroidView, and narrows it to
 * a 9:16 aspect ratio while the clip is not visible. Every update pass calls syncPlayback. The
 * player plays only when the lifecycle is RESUMED, playWhenResumed is true and no pause reason is
 * set; every other combination pauses it.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import com.torsano.ui.common.thenIf

internal class ClipItemContent(
    private val playerView: PlayerView,
    private val recreatesOnConfigChange: Boolean,
    private val playWhenResumed: Boolean,
    private val lifecycleState: State<Lifecycle.State>,
    private val player: ExoPlayer,
    private val pauseReasonState: MutableState<PauseReason>
) {
    @Composable
    fun renderContent() {
        val baseModifier = Modifier
            .background(Color.Black)
            .fillMaxSize()

        AndroidView(
            factory = { context ->
                wrapView(
                    playerView = playerView,
                    context = context
                )
            },
            modifier = baseModifier.thenIf(!recreatesOnConfigChange) {
                applyAspectRatio()
            },
            update = {
                syncPlayback(
                    playWhenResumed = playWhenResumed,
                    player = player,
                    lifecycleState = lifecycleState,
                    pauseReasonState = pauseReasonState,
                    view = it
                )
            }
        )
    }

    private companion object {
        fun wrapView(
            playerView: PlayerView,
            context: Context
        ): View {
            // Returns the supplied view as it is, so AndroidView hosts the caller's PlayerView
            // instead of building a new one.
            return playerView
        }

        fun Modifier.applyAspectRatio(): Modifier {
            return this.aspectRatio(ASPECT_RATIO)
        }

        fun syncPlayback(
            playWhenResumed: Boolean,
            player: ExoPlayer,
            lifecycleState: State<Lifecycle.State>,
            pauseReasonState: State<PauseReason>,
            view: View
        ) {
            // Reading these State values inside AndroidView's update makes Compose rerun it when
            // they change, so playback follows the lifecycle.
            if (lifecycleState.value == Lifecycle.State.RESUMED) {
                if (playWhenResumed) {
                    // Example: RESUMED with playWhenResumed true and reason NONE plays; the same
                    // with any other reason pauses.
                    if (pauseReasonState.value == PauseReason.NONE) {
                        player.play()
                    } else {
                        player.pause()
                    }
                } else {
                    player.pause()
                }
            } else {
                player.pause()
            }
        }

        /**
         * 9f / 16f is 0.5625, width over height, which gives a portrait frame.
         */
        val ASPECT_RATIO = 9f / 16f
    }
}
