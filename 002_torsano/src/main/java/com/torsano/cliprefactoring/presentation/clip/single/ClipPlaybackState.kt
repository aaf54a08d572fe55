/*
 * Immutable snapshot of clip playback. The defaults describe no player, zero position and
 * duration, and not paused or scrubbing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.media3.exoplayer.ExoPlayer

data class ClipPlaybackState(
    val isLongScreen: Boolean = false,
    val currentPositionMs: Long = 0L,
    val totalDurationMs: Long = 0L,
    val currentExoPlayer: ExoPlayer? = null,
    val isPaused: Boolean = false,
    val isScrubbing: Boolean = false
)
