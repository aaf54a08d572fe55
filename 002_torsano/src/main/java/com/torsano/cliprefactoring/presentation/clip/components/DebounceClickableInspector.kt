/*
 * Fills Compose inspector info for the debounceClickable modifier, recording its name, role and
 * click callback along with fixed enabled and debounce interval values.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role

internal class DebounceClickableInspector(
    private val role: Role,
    private val onClick: () -> Unit,
) : (@kotlin.jvm.JvmSuppressWildcards InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        info.apply {
            name = "debounceClickable"
            properties["enabled"] = true
            properties["debounceInterval"] = 300L
            properties["role"] = role
            properties["onClick"] = onClick
        }
    }
}
