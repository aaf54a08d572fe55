/*
 * Fades an Animatable at constant speed to the alpha of the remaining color in theme over the
 * given time, suspending until the fade ends or is cancelled.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class SecondaryValueAnimationCoroutine(
    private val animatable: Animatable<Float, *>,
    private val theme: ClipProgressBarStateColors,
    private val durationMillis: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The start point is the Animatable's current value, so only the end value and the length
        // of the fade are fixed.
        animatable.animateTo(
            targetValue = theme.remaining.componentAlpha,
            animationSpec = tween(durationMillis, easing = LinearEasing)
        )
    }
}
