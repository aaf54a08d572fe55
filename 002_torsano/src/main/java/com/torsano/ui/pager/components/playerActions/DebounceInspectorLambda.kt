/*
 * Describes the debounced clickable to the Compose inspector with a fixed name, enabled flag, 1000
 * ms interval, role and click entry.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

/**
 * Inspector info of the debounced clickable modifier.
 */
internal class DebounceInspectorLambda(
    private val role: Role,
    private val onClick: PressableClick
) : (InspectorInfo) -> Unit {
    /**
     * Fills the properties the layout inspector shows for this modifier.
     */
    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = true
        info.properties["debounceInterval"] = 1000L
        info.properties["role"] = role
        info.properties["onClick"] = onClick
    }
}
