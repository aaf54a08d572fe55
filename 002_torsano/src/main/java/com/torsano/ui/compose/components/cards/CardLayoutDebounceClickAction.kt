/*
 * A click handler that throttles repeated taps against a shared last-click timestamp, then plays a
 * shrink-and-restore scale on the shared animatable before calling the callback.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Debounced click action of the card layout.
 *
 * Ignores the click when less than [debounceInterval] ms have passed since the
 * last accepted click; otherwise stores the current time and launches the bounce
 * animation followed by [onClick] with [model].
 */
internal class CardLayoutDebounceClickAction(
    private val debounceInterval: Long,
    private val lastClickTime: MutableLongState,
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel
) : () -> Unit {
    override fun invoke() {// Skip if within debounce interval
        val currentTime = System.currentTimeMillis() // record the timestamp of when the card is clicked.
        // For example, with an interval of 500 and a last accepted click at 1000, a tap at 1300
        // gives 300 and is dropped, while a tap at 1600 gives 600 and passes.
        if (currentTime - lastClickTime.longValue < debounceInterval) {
            return
        }
        // The timestamp is stored before launching, so taps during the animation are measured from
        // this click.
        lastClickTime.longValue = currentTime
        scope.launch {
            animatable.animateTo(0.95f) // 5% shrink
            animatable.animateTo(1f) // back to original
            // This runs only after both animateTo calls finish, so a cancelled or interrupted
            // animation skips onClick.
            onClick(model)
        }
    }
}
