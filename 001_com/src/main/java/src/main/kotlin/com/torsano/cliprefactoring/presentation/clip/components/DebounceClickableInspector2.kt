/*
 * Describes the debounced click modifier to the Compose inspector. It reports an always-true
 * enabled flag, the same 300 ms interval DebounceClickableModifier uses, the role, and the
 * focusable's onClick as read when invoke runs.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.FocusableClickable

class DebounceClickableInspector2(private val role: Role, private val state: FocusableClickable) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = true
        info.properties["debounceInterval"] = 300L
        info.properties["role"] = role
        info.properties["onClick"] = state.onClick
    }
}
