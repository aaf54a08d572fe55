/*
 * Animates the offset to target with the default spec and runs op only after the animation
 * finishes without cancellation.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun AnimateToValueThenInvokeLambda(
    offset: Animatable<Float, AnimationVector1D>,
    target: Float,
    op: () -> Unit,
) {
    offset.animateTo(targetValue = target)
    op()
}
