/*
 * Wraps a click action in a one-second debounce whose last accepted time is kept in Compose long
 * state shared between invocations.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableLongState
import com.torsano.ui.util.FocusableClickable

class DebounceClickLambda(
    private val lastClickTime: MutableLongState,
    private val clickAction: FocusableClickable,
) : Function0<Unit> {
    override fun invoke() {
        // Ignores clicks that come within one second of the last accepted click
        val currentTime = System.currentTimeMillis()
        // With a last accepted click at 5000 ms, a click at 5999 is dropped and one at 6000 runs;
        // a stored 0 lets the first real-clock click through.
        if (currentTime - lastClickTime.longValue >= 1000) {
            lastClickTime.longValue = currentTime
            clickAction.onClick()
        }
    }
}
