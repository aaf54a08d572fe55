/*
 * Copies one boolean into both a Compose state and the enabled flag of a clickable item, so the
 * two always change together.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState
import com.torsano.ui.util.FocusableClickable

class ToggleStateLambda(
    private val actionState: FocusableClickable,
    private val checkedState: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(focused: Boolean) {
        checkedState.value = focused
        actionState.enabled = focused
    }
}
