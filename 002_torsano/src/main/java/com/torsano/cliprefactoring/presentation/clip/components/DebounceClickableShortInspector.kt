/*
 * Fills the inspector entry for debounceClickable with fixed values: enabled true, a
 * debounceInterval of 300L, the given role, and as onClick a callback that calls
 * action.onClick().
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

internal class DebounceClickableShortInspector(
    private val role: Role,
    private val action: PressableClick
) : Function1<InspectorInfo, Unit> {
    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = true
        info.properties["debounceInterval"] = 300L
        info.properties["role"] = role
        info.properties["onClick"] = { action.onClick() }
    }
}
