/*
 * Jumps two alpha animatables straight to the played and remaining component alphas that the
 * palette gives for the current player state, with no animation.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal class ColorSnapAnimation(
    private val palette: ClipProgressBarColors,
    private val primaryAlpha: Animatable<Float, AnimationVector1D>,
    private val secondaryAlpha: Animatable<Float, AnimationVector1D>,
    private val playerStateHolder: MutableState<ProgressBarState>,
) {
    suspend fun run() {
        // The state is read once per run, so a later state change needs another run to be
        // reflected.
        val pair = palette.colorForState(state = playerStateHolder.value)
        primaryAlpha.snapTo(targetValue = pair.played.componentAlpha)
        secondaryAlpha.snapTo(targetValue = pair.remaining.componentAlpha)
    }
}
