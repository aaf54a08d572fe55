/*
 * Runs the handler's click only if at least 300 ms have passed since the last accepted click,
 * keeping that time in a shared long state.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableLongState
import com.torsano.ui.util.PressableClick

internal class DebounceClickAction(
    private val lastClickTime: MutableLongState,
    private val handler: PressableClick
) : Function0<Unit> {
    override fun invoke() {
        // Ignores clicks that follow the previous one within 300 ms.
        val now = System.currentTimeMillis()
        // From a start of 0 the first click passes; with the last click at 1000, a click at 1250
        // is dropped and one at 1300 runs.
        if (now - lastClickTime.longValue < 300L) return
        lastClickTime.longValue = now
        handler.onClick()
    }
}
