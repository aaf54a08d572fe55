/*
 * A click handler object that forwards to a FocusableClickable at most once per second. It keeps
 * the accepted time in shared Compose long state, so the window survives recomposition.
 */
package com.torsano.ui.pager.components.playerActions

import com.torsano.ui.util.FocusableClickable

internal class DebouncedClickHandler(
    private val lastClickTime: androidx.compose.runtime.MutableLongState,
    private val clickCallback: FocusableClickable
) : () -> Unit {
    // Ignores clicks that come within 1000 ms of the last accepted one
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.longValue >= 1000L) {
            lastClickTime.longValue = currentTime
            clickCallback.onClick()
        }
    }
}
