/*
 * Mirrors each boolean into both the state and the clickable's enabled flag, so they never differ.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import com.torsano.ui.util.FocusableClickable

class VisibilityStateHandler(
    private val toggle: FocusableClickable,
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value; toggle.enabled = value
    }
}
