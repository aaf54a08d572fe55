/*
 * Handles one tap on a debounced card. Accepted taps start the bounce-then-click sequence in the
 * given scope.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DebounceClickTapLambda(
    private val clickInterval: Long,
    private val touchTime: MutableLongState,
    private val scope: CoroutineScope,
    private val scaleAnim: Animatable<Float, AnimationVector1D>,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel
) : () -> Unit {
    override fun invoke() {
        // Example: with an interval of 1000 and a last accepted tap at 5000, a tap at 5600 gives
        // 600 and is dropped, while one at 6000 passes.
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore taps that come sooner than clickInterval after the last accepted one
        if (currentTimeMillis - touchTime.longValue < clickInterval) {
            return
        }
        // The time is stored before the launch, so taps that arrive while the animation plays are
        // already rejected.
        touchTime.longValue = currentTimeMillis
        scope.launch { animateDebounceClick(scaleAnim, onClick, model) }
    }
}
