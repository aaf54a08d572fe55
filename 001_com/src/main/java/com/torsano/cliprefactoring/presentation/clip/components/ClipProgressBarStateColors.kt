/*
 * Pairs the color specs for the played and remaining bar parts.
 */
package com.torsano.cliprefactoring.presentation.clip.components

internal data class ClipProgressBarStateColors(
    val played: ProgressColorSpec,
    val remaining: ProgressColorSpec,
)
