/*
 * Packages a direct snap of the animatable to a preset target value as a suspend CoroutineScope
 * block that a coroutine launcher can run.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class FlingSnapLambda(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val targetValue: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.snapTo(targetValue)
    }
}
