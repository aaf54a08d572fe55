/*
 * Exposes a button to accessibility services with a label, a role and a click action.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.torsano.ui.util.FocusableClickable

internal fun Modifier.buttonSemantics(
    contentDescription: String,
    handler: FocusableClickable,
): Modifier {
    return this.semantics {
        this.contentDescription = contentDescription
        this.role = Role.Button
        this.onClick {
            // Calls the handler directly, outside debounceClickable's one-second filter. Returning
            // true reports the action as handled.
            handler.onClick()
            true
        }
    }
}
