/*
 * Builds a ripple-free click modifier whose taps go through ThrottledClickAction. That action
 * receives a timestamp state remembered at this call site.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class DebounceClickable(
        private val role: Role,
        private val onClick: () -> Unit,
) {
    @Composable
    fun Modifier.debounce(): Modifier {
        // Starts at zero. Because remember keeps it, the same state object reaches
        // ThrottledClickAction on every recomposition.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }

        // Chained onto the receiver, so earlier modifiers in the chain are kept ahead of this
        // clickable.
        return this.clickable(
            enabled = true,
            interactionSource = interactionSource,
            indication = null, // Disable the click ripple
            role = role,
            onClick = ThrottledClickAction(
                lastClickTime = lastClickTime,
                onClick = onClick,
            ),
        )
    }
}
