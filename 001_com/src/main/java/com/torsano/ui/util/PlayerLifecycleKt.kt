/*
 * Builds a lifecycle observer that pauses an ExoPlayer when its owner stops. Every other event is
 * ignored, so playback is never resumed automatically on start.
 */
package com.torsano.ui.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

fun pauseOnStopObserver(exoPlayer: ExoPlayer): LifecycleEventObserver {
    return LifecycleEventObserver { _, event -> handleLifecycleEvent(exoPlayer, event) }
}

internal fun handleLifecycleEvent(exoPlayer: ExoPlayer, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_STOP) {
        exoPlayer.pause()
    }
}
