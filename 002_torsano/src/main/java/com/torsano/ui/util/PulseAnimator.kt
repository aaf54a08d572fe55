/*
 * Runs one pulse on a float animatable: it tweens to 0.95 and then back to 1, each leg taking
 * durationMillis, so a 150 ms argument gives a 300 ms pulse.
 */
package com.torsano.ui.util

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal object PulseAnimator {
    suspend fun animatePulse(animatable: Animatable<Float, AnimationVector1D>, durationMillis: Int) {
        animatable.animateTo(targetValue = 0.95f, animationSpec = tween(durationMillis = durationMillis))
        animatable.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = durationMillis))
        // Leaves the value set to exactly 1 when the function returns.
        animatable.snapTo(1f)
    }
}
