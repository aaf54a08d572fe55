/*
 * Animates one float animatable to a fixed target over durationMillis, with linear easing and no
 * start delay, and suspends until it finishes or is cancelled.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

private class AnimateAlphaTo(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val targetValue: Float,
    private val durationMillis: Int,
) {
    suspend fun run() {
        // animateTo starts from the current value and cancels any animation already running on the
        // animatable, so speed scales with distance over a fixed time.
        animatable.animateTo(
            targetValue = targetValue,
            animationSpec = tween(
                durationMillis = durationMillis,
                delayMillis = 0,
                easing = LinearEasing,
            ),
        )
    }
}
