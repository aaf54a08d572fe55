/*
 * Sets a boolean state and copies the same value onto the handler's enabled flag in one call, so
 * the two stay in step.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState
import com.torsano.ui.util.FocusableClickable

class BooleanStateUpdater(
    private val handler: FocusableClickable,
    private val state: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(next: Boolean) {
        state.value = next
        handler.enabled = next
    }
}
