/*
 * Builds a clickable modifier with no indication whose click handler receives a remembered
 * last-click timestamp. This lets the handler compare each click with the one before it.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

internal class DebounceClickableModifier(private val role: Role, private val pressable: PressableClick) {
    @Composable
    fun Modifier.debounceClickable(): Modifier {
        // mutable state to keep the last click time
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // Remembered so recompositions reuse one interaction source instead of creating a new one
        // each time.
        val interactionSource = remember { MutableInteractionSource() }
        // The handler gets the remembered timestamp state, so its value persists across
        // recompositions and clicks.
        return this.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClickLabel = null,
            role = role,
            onClick = DebouncedClickHandler(lastClickTime, pressable)
        )
    }
}
