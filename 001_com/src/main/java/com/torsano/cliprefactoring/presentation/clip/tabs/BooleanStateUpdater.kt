/*
 * Sets the boolean state and the clickable's enabled flag to the same value on every call.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import com.torsano.ui.util.FocusableClickable

class BooleanStateUpdater(
    private val toggle: FocusableClickable,
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value; toggle.enabled = value
    }
}
