/*
 * Plays a 100 ms pulse on the given scale Animatable and suspends until it ends, then passes the
 * model to onClick.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.torsano.ui.util.PulseAnimator

internal suspend fun bounceAndNotify(
    scaleAnim: Animatable<Float, AnimationVector1D>,
    onClick: (CardUiModel) -> Unit,
    model: CardUiModel
) {
    PulseAnimator.animatePulse(scaleAnim, durationMillis = 100)
    onClick(model)
}
