/*
 * Builds a lifecycle observer that pauses the given ExoPlayer when its owner reaches ON_STOP and
 * ignores every other lifecycle event.
 */
package com.torsano.ui.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

internal fun pauseOnStopObserver(exoPlayer: ExoPlayer) = LifecycleEventObserver { _, event ->
    when (event) {
        Lifecycle.Event.ON_STOP -> exoPlayer.pause()
        else -> {}
    }
}
