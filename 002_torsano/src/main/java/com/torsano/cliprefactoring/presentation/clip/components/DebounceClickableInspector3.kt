/*
 * Reports debug inspector data for the debounce click modifier: its name, enabled flag, role,
 * click action and a fixed debounce interval of 300.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

private class DebounceClickableInspector3(
    val enabled: Boolean,
    val role: Role,
    val clickAction: PressableClick
) : InspectorValueInfo({
    name = "debounceClickable"
    properties["enabled"] = enabled
    properties["debounceInterval"] = 300L
    properties["role"] = role
    properties["onClick"] = clickAction.onClick
})
