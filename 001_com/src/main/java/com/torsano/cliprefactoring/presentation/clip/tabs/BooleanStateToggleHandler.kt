/*
 * Writes the same boolean to the state and to the clickable's enabled flag, so the two stay in
 * step.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import com.torsano.ui.util.FocusableClickable

class BooleanStateToggleHandler(
    private val toggle: FocusableClickable,
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value; toggle.enabled = value
    }
}
