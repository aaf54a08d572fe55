/*
 * Runs a short pause, then a pulse on the shared scale animatable, then resets the model's bounce
 * flag, all in that order.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.torsano.ui.util.PulseAnimator
import kotlinx.coroutines.delay

/**
 * Waits 200 ms, runs the pulse animation on [animatable], then clears the bounce flag of [model].
 *
 * @param animatable Pulse scale animatable
 * @param model UI model with animation state
 */
private suspend fun resetBounceAfterPulse(
    animatable: Animatable<Float, AnimationVector1D>,
    model: CardUiModel
) {
    delay(200L)
    PulseAnimator.animatePulse(animatable, 100)
    // Reached only after animatePulse returns; if the coroutine is cancelled during the delay or
    // the pulse, the flag stays true.
    model.animateBounce = false
}
