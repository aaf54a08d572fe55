/*
 * Fills inspector info for the debounceClickable modifier, so tooling shows its name, enabled
 * flag, role, click callback and interval.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.FocusableClickable

class DebounceClickableInspector(
    private val enabled: Boolean,
    private val role: Role,
    private val handler: FocusableClickable
) : Function1<InspectorInfo, Unit> {
    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = enabled
        // A constant that equals the 300 ms threshold DebounceClickAction checks.
        info.properties["debounceInterval"] = 300L
        info.properties["role"] = role
        info.properties["onClick"] = handler.onClick
    }
}
