/*
 * Ties a focusable handler to on-screen visibility and outlines the item while it has focus.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.border
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.FocusableClickable

internal fun Modifier.applyFocusStyle(
    handler: FocusableClickable,
    checkedState: MutableState<Boolean>
): Modifier {
    return this
        .onVisibilityChanged { isVisible ->
            checkedState.value = isVisible
            // Hidden items are disabled so they stop taking clicks, and checkedState mirrors the
            // same flag. The 2dp border stays transparent unless the handler reports focus.
            handler.enabled = isVisible
        }
        .border(
            width = 2.dp,
            color = if (handler.focused.value) Color.White else Color.Transparent
        )
}
