/*
 * Builds a ripple-free clickable modifier that forwards taps to a FocusableClickable's current
 * onClick. Any tap arriving within 300 ms of the last accepted one is dropped. The last-click time
 * and the interaction source are remembered, so invoke must run inside composition, as
 * ClipShareAction's composed factory does. Each call site then keeps its own debounce timer.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.FocusableClickable

class DebounceClickableModifier(private val role: Role, private val state: FocusableClickable) {
    @Composable
    operator fun invoke(): Modifier {
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        
        return Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null, // No ripple
                enabled = true,
                onClickLabel = null,
                role = role,
                onClick = {
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime.longValue >= 300L) {
                        lastClickTime.longValue = now
                        state.onClick()
                    }
                }
            )
    }
}
