/*
 * A function object that fills a modifier's inspector entry with the debounce click settings:
 * enabled, a 1000 ms interval, the given role, and the click callback.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.FocusableClickable

internal class DebounceInspectorInfo(
    private val role: Role,
    private val clickCallback: FocusableClickable
) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        info.name = "debounceClickable"
        info.properties["enabled"] = true
        info.properties["debounceInterval"] = 1000L
        info.properties["role"] = role
        info.properties["onClick"] = clickCallback
    }
}
