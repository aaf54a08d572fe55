/*
 * Adds a click modifier that accepts at most one click per second and passes accepted clicks to
 * the FocusableClickable's current callback. Each use site keeps its own timestamp, so separate
 * buttons are filtered on their own.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role

import com.torsano.ui.util.FocusableClickable

internal fun Modifier.debounceClickable(
    role: Role,
    handler: FocusableClickable,
) = composed(
    inspectorInfo = debugInspectorInfo {
        // These entries only describe the modifier to tooling; the factory below does the real
        // work.
        name = "debounceClickable"
        properties["enabled"] = true
        properties["debounceInterval"] = 1_000L

        properties["role"] = role
        properties["onClick"] = handler.onClick
    },
    factory = {
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }

        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            role = role,
            onClick = {
                val currentTime = System.currentTimeMillis()
                // Ignore clicks that arrive within a second of the last accepted one
                if (currentTime - lastClickTime.longValue >= 1_000L) {
                    // Only accepted clicks move the timestamp, so dropped clicks never extend the
                    // wait. A click accepted at 5000 ms means one at 5600 is dropped and one at
                    // 6000 passes. The first click always passes because the timestamp starts at
                    // 0.
                    lastClickTime.longValue = currentTime
                    handler.onClick()
                }
            }
        )
    }
)
