/*
 * Drops repeated taps: a click runs the callback only when at least 1000 ms have passed since the
 * last accepted one, tracked in a shared Compose long state.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableLongState
import com.torsano.ui.util.FocusableClickable

class DebouncedClickAction(
    private val lastClickTime: MutableLongState,
    private val clickCallback: FocusableClickable
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Clicks within one second of the last accepted click are ignored.
        if (currentTime - lastClickTime.longValue >= 1000) {
            lastClickTime.longValue = currentTime
            clickCallback.onClick()
        }
    }
}
