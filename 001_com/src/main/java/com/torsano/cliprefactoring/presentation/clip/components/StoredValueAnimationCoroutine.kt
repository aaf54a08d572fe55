/*
 * Fades an Animatable at constant speed to the alpha of the palette's played color over the given
 * time, suspending until the fade ends or is cancelled.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class StoredValueAnimationCoroutine(
    private val animatable: Animatable<Float, *>,
    private val palette: ClipProgressBarStateColors,
    private val durationMillis: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fade starts from wherever the last animation left the value, so its length is fixed
        // but its start point is not.
        animatable.animateTo(
            targetValue = palette.played.componentAlpha,
            animationSpec = tween(durationMillis, easing = LinearEasing)
        )
    }
}
