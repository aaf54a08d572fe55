/*
 * Inspector callback that describes a debounced clickable to Compose tooling by recording its
 * name, enabled flag, interval and role.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

internal class DebounceClickableInspector(private val role: Role, private val pressable: PressableClick) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = true
        // Reported as a fixed value in milliseconds for tooling only.
        info.properties["debounceInterval"] = 1000L
        info.properties["role"] = role
        info.properties["onClick"] = pressable
    }
}
