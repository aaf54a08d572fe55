/*
 * Throttles bounce requests for a card. Each call compares the wall clock with the last timestamp
 * on the shared BounceTrigger. Only if the interval has passed does it launch a coroutine that
 * runs the bounce animation and then hands the model to onBounceEnd.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.torsano.ui.common.BounceTrigger
import com.torsano.ui.util.bounce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CardLayoutTriggerBounce(
    private val throttle: BounceTrigger,
    private val coroutineScope: CoroutineScope,
    private val bounceAnimatable: Animatable<Float, AnimationVector1D>,
    private val onBounceEnd: (CardUiModel) -> Unit,
    private val model: CardUiModel
) : () -> Unit {
    override fun invoke() {
        // Ignore triggers that arrive within the throttle interval of the previous one
        val current = System.currentTimeMillis()
        if (current - throttle.lastTriggerMillis >= throttle.intervalMillis) {
            coroutineScope.launch {
                bounceAnimatable.bounce(100)
                onBounceEnd(model)
            }
        }
        // The timestamp updates on every call, skipped ones included, so taps that come faster
        // than the interval keep being ignored. With a 500 ms interval and a bounce at 0, taps at
        // 300 and 600 ms both fail, because 300 and 300 are each below 500.
        throttle.lastTriggerMillis = current
    }
}
