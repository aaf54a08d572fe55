/*
 * Supplies inspector metadata for a debounced clickable, reporting its name, enabled flag,
 * debounce interval and role.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

internal class DebounceClickableInfo(
    private val role: Role,
    private val onClick: PressableClick
) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        with(info) {
            name = "debounceClickable"
            properties["enabled"] = true
            // The interval is reported as 1000 milliseconds, stored as a Long.
            properties["debounceInterval"] = 1000L
            // The role given to the constructor is passed through unchanged.
            properties["role"] = role
            properties["onClick"] = onClick
        }
    }
}
