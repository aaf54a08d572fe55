/*
 * Animates a float Animatable at constant speed to a fixed target over a fixed time, and runs as a
 * suspend block inside a coroutine scope.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class FloatAnimationCoroutine(
    private val animatable: Animatable<Float, *>,
    private val targetValue: Float,
    private val durationMillis: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // animateTo starts from the current value and suspends until the end; a newer animation on
        // the same Animatable cancels this one.
        animatable.animateTo(
            targetValue = targetValue,
            animationSpec = tween(durationMillis = durationMillis, easing = LinearEasing)
        )
    }
}
