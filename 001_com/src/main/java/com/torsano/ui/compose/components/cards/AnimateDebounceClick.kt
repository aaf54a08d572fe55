/*
 * Runs the bounce for accepted debounced taps: the scale eases to 0.95, then back to 1, each step
 * suspending until it is done, and then onClick gets the model.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateDebounceClick(
    scaleAnim: Animatable<Float, AnimationVector1D>,
    onClick: (CardUiModel) -> Unit,
    model: CardUiModel,
) {
    scaleAnim.animateTo(
        targetValue = 0.95f,
    )
    scaleAnim.animateTo(
        targetValue = 1f,
    )
    onClick(model)
}
