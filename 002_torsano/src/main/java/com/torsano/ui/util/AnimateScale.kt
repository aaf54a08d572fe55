package com.torsano.ui.util

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * Pops a tile: grows it by 20% over [durationMs] ms, then springs it back to its normal size.
 */
internal suspend fun animateScale(scale: Animatable<Float, AnimationVector1D>, durationMs: Int) {
    scale.animateTo(1.2f, tween(durationMs))
    scale.animateTo(
        1f,
        spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
    )
}
