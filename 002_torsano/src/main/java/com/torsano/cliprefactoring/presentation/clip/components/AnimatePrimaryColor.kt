/*
 * Linearly animates an alpha animatable to the played component alpha of a state color pair over
 * durationMillis, with no start delay. It matches AnimateSecondaryColor except for which half of
 * the pair it reads.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

private class AnimatePrimaryColor(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val colorPair: ClipProgressBarStateColors,
    private val durationMillis: Int,
) {
    suspend fun run() {
        // Only componentAlpha is taken from the pair, so the played color itself is not tweened
        // here.
        animatable.animateTo(
            targetValue = colorPair.played.componentAlpha,
            animationSpec = tween(
                durationMillis = durationMillis,
                delayMillis = 0,
                easing = LinearEasing,
            ),
        )
    }
}
