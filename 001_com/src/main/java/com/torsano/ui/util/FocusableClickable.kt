/*
 * Implements FocusableAction by keeping focus as Compose state and forwarding clicks to onClick,
 * which is a var and can be swapped after construction.
 */
package com.torsano.ui.util

import androidx.compose.runtime.mutableStateOf

class FocusableClickable(
    var onClick: () -> Unit,
    private var _isEnabled: Boolean
) : FocusableAction {
    private val focused = mutableStateOf(false)

    override fun requestFocus() {
        focused.value = true
    }

    override fun clearFocus() {
        focused.value = false
    }

    override fun performClick() {
        onClick()
    }

    override fun isEnabled() = _isEnabled
}
