/*
 * An immutable snapshot of one clip's playback, shared through a Compose state. Callers change it
 * by replacing it with a copy.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.media3.exoplayer.ExoPlayer

data class ClipPlaybackState(
    val isLongScreen: Boolean,
    val currentPositionMs: Long,
    val totalDurationMs: Long,
    val currentExoPlayer: ExoPlayer?,
    val isPaused: Boolean,
    val isScrubbing: Boolean,
)
