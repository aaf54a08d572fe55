/*
 * Tracks four playback flags from an ExoPlayer and schedules a delayed hide of the web view when
 * playback looks stalled. Every Player callback wraps its flag change in an update object and
 * passes it to runAndRescheduleHide. That method compares the stall condition before and after the
 * update. It launches HideStateDelayCoroutine on entering the stall and cancels the pending job on
 * leaving it. lifecycleScope and player must be set for a hide to happen.
 */
package com.torsano.ui.customviews

import androidx.lifecycle.LifecycleCoroutineScope

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PlayerVisibilityListener(internal val listener: PlayerEventListener) : Player.Listener {
    internal val hideDelayMs = 10000L
    internal var playWhenReady = false
    internal var buffering = false
    internal var loading = false
    internal var playing = false
    internal var hideJob: Job? = null

    /**
     * If this is null, launch is skipped, so a stall never schedules a hide.
     */
    internal var lifecycleScope: LifecycleCoroutineScope? = null
    internal var player: ExoPlayer? = null

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        runAndRescheduleHide(PlayWhenReadyStateUpdate(this, playWhenReady))
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        runAndRescheduleHide(BufferingStateUpdate(this, playbackState))
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        runAndRescheduleHide(LoadingStateUpdate(this, isLoading))
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        runAndRescheduleHide(PlayingStateUpdate(this, isPlaying))
    }

    fun runAndRescheduleHide(update: () -> Unit) {
        // Stalled means playback is wanted and buffering, but nothing is loading or playing. For
        // example, playWhenReady true, buffering true, loading false and playing false gives true.
        val previousShouldHide = playWhenReady && buffering && !loading && !playing

        update()

        val currentShouldHide = playWhenReady && buffering && !loading && !playing
        // This is true only on the change from not stalled to stalled, so repeated callbacks
        // during one stall do not launch more jobs.
        val transitionToHide = !previousShouldHide && currentShouldHide

        when {
            // Any update that ends the stall cancels a pending hide before its 10-second delay
            // runs out.
            !currentShouldHide -> hideJob?.cancel()
            transitionToHide -> hideJob = lifecycleScope?.launch { HideStateDelayCoroutine(this@PlayerVisibilityListener).invoke() }
        }
    }
}
