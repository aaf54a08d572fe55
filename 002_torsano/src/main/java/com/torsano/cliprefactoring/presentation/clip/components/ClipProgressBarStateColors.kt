/*
 * Pairs the track colors for the played part and the remaining part of the progress bar.
 */
package com.torsano.cliprefactoring.presentation.clip.components

internal data class ClipProgressBarStateColors(
    val played: ClipProgressTrackColor,
    val remaining: ClipProgressTrackColor,
)
