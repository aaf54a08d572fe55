/*
 * Adapts a clickable element to FocusableAction: requestFocus and onFocusLost set and clear the observable
 * pressed state, select fires onClick, and isFullyVisible reports whether the element is enabled.
 */
package com.torsano.ui.util

import androidx.compose.runtime.mutableStateOf

internal class PressableClick(
    var onClick: () -> Unit,
    var enabled: Boolean
) : FocusableAction {
    val pressed = mutableStateOf(false)
    override fun requestFocus() {
        pressed.value = true
    }

    override fun onFocusLost() {
        pressed.value = false
    }

    override fun select() = onClick()

    override fun isFullyVisible(): Boolean = enabled
}
