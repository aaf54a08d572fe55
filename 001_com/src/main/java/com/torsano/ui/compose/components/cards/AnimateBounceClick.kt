/*
 * Plays a press-and-release bounce: the scale shrinks to 0.95, then returns to 1, and only after
 * both suspending steps finish does the card's callback run.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateBounceClick(
    scaleAnim: Animatable<Float, AnimationVector1D>,
    onClick: (CardUiModel) -> Unit,
    model: CardUiModel
) {
    scaleAnim.animateTo(
        targetValue = 0.95f,
    )
    scaleAnim.animateTo(
        targetValue = 1f,
    )
    onClick(model)
}
