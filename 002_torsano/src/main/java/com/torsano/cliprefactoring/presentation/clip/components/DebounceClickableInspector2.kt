/*
 * Fills the inspector entry for debounceClickable, reporting its name, role and a few fixed
 * properties for inspection tools.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

internal class DebounceClickableInspector2 : Function1<InspectorInfo, Unit> {
    val role: Role
    val debouncedAction: PressableClick

    constructor(role: Role, debouncedAction: PressableClick) {
        this.role = role
        this.debouncedAction = debouncedAction
    }

    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        // enabled and debounceInterval are constants written here, not values read from the
        // modifier's state.
        info.properties.set("enabled", true)
        info.properties.set("debounceInterval", 300L)
        info.properties.set("role", this.role)
        info.properties
            .set(
                "onClick",
                { debouncedAction.onClick() },
            )
    }
}
