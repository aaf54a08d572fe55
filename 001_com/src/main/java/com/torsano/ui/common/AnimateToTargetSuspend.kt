/*
 * Suspends until the animatable reaches the target through a critically damped spring (damping
 * ratio 1, stiffness 400) that settles without overshoot.
 */
package com.torsano.ui.common

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

import kotlinx.coroutines.CoroutineScope

internal class AnimateToTargetSuspend(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val target: Float
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(
            targetValue = target,
            animationSpec = spring(
                dampingRatio = 1.0f,
                stiffness = 400.0f
            )
        )
    }
}
