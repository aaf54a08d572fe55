/*
 * Tracks four player flags from Player.Listener callbacks and resets the bound
 * StorytellerPlayerImpl when playback stays stuck spinning for a fixed delay. Every callback goes
 * through updateState, which checks the spinning condition before and after the flag change. scope
 * and player must be assigned first. With a null scope no job is launched, and with a null player
 * the timeout does nothing when it fires.
 */
package com.torsano.ui.customviews

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlaybackStateListener(val listener: StorytellerPlayerImpl) : Player.Listener {

    /**
     * Ten seconds of unbroken spinning passes before the fallback fires.
     */
    private val hideDelayMillis = 10000L

    internal var playWhenReady = false
    internal var buffering = false
    internal var loading = false

    internal var playing = false

    internal var hideJob: Job? = null
    var scope: LifecycleCoroutineScope? = null
    var player: ExoPlayer? = null

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        updateState { setPlayWhenReady(playWhenReady) }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        updateState { setBuffering(playbackState) }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        updateState { setLoading(isLoading) }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        updateState { setPlaying(isPlaying) }
    }

    private fun setPlayWhenReady(value: Boolean) {
        playWhenReady = value
    }

    private fun setBuffering(state: Int) {
        buffering = (state == Player.STATE_BUFFERING)
    }

    private fun setLoading(value: Boolean) {
        loading = value
    }

    private fun setPlaying(value: Boolean) {
        playing = value
    }

    // Starts a timeout once playback gets stuck buffering and cancels it when it recovers
    private fun updateState(function: () -> Unit) {
        // Spinning means the player wants to play and is buffering, but is neither loading nor
        // playing. For example, playWhenReady=true, buffering=true, loading=false and
        // playing=false counts as spinning.
        val oldSpinning = playWhenReady && buffering && !loading && !playing

        function()

        val newSpinning = playWhenReady && buffering && !loading && !playing
        val started = !oldSpinning && newSpinning

        // Only the change from not spinning to spinning launches a job. Repeated callbacks while
        // still spinning keep the first timer instead of restarting it.
        when {
            !newSpinning -> {
                hideJob?.cancel()
            }

            started -> {
                hideJob = scope?.launch {
                    delay(hideDelayMillis)

                    // The reset is skipped if the listener's exoPlayer has been replaced since
                    // this listener's player was set, so an old timer leaves a newer player alone.
                    if (player != null && listener.exoPlayer == player) {
                        listener.source.value = SlideTransition.INSTANCE
                        listener.playing.value = false
                        listener.ready.value = false
                    }
                }
            }
        }
    }
}
