/*
 * Animates the Animatable to 0 when hiding or to 1 when showing, using a 300 ms tween.
 */
package com.torsano.ui.common.clip

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

internal suspend fun ClipVisibilityAnimation(animatable: Animatable<Float, *>, shouldHide: Boolean) {
    animatable.animateTo(
        targetValue = if (shouldHide) 0f else 1f,
        animationSpec = tween(300),
    )
}
