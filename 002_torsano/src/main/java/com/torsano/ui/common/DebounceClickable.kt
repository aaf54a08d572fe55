/*
 * A clickable without ripple that ignores taps arriving within debounceInterval ms of the last
 * accepted one. The last-tap time is remembered per element, so it survives recomposition.
 */
package com.torsano.ui.common

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

fun Modifier.debounceClickable(
    enabled: Boolean = true,
    debounceInterval: Long = 1000L,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = composed {
    val lastClickMs = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        role = role,
    ) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickMs.longValue == 0L || now - lastClickMs.longValue >= debounceInterval) {
            lastClickMs.longValue = now
            onClick()
        }
    }
}
