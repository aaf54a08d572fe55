/*
 * Fills the layout-inspector entry for the debounced click modifier. It reports the modifier as
 * always enabled, with a fixed 300 ms interval, plus the given role and click callback.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role

class DebounceClickableInfo(
        private val role: Role,
        private val onClick: () -> Unit,
) : Function1<InspectorInfo, Unit> {
    override fun invoke(info: InspectorInfo) {
        with(info) {
            name = "debounceClickable"
            properties["enabled"] = true
            properties["debounceInterval"] = 300L
            properties["role"] = role
            properties["onClick"] = onClick
        }
    }
}
