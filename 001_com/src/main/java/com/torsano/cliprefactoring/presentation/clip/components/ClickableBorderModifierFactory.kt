/*
 * Builds the modifier for a focusable, clickable item: a visibility callback, a 2 dp border that
 * is white only while focused, and a click handler debounced to 300 ms.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.border
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.FocusableClickable

internal class ClickableBorderModifierFactory(
    private val interactionState: FocusableClickable,
    private val enabled: Boolean,
    private val pressedState: MutableState<Boolean>,
) {
    fun invoke(): Modifier {
        // Focus is read when the chain is built, so the border color updates only when invoke is
        // called again.
        return Modifier.onVisibilityChanged(BooleanStateUpdater(interactionState, pressedState))
            .border(
                width = 2.dp,
                color = if (interactionState.focused.value) Color.White else Color.Transparent,
            )
            .debounceClickable(
                enabled = enabled,
                debounceInterval = 300L,
                role = Role.Image,
                onClick = interactionState,
            )
    }
}
