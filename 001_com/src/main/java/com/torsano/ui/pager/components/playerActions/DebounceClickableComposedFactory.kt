/*
 * Builds a clickable modifier with no ripple whose clicks go through DebouncedClickHandler before
 * they reach the FocusableClickable.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.FocusableClickable

internal class DebounceClickableComposedFactory(
    private val role: Role,
    private val clickCallback: FocusableClickable
) {
    @Composable
    fun Modifier.debounce(): Modifier {
        // Remembered, so the last accepted click time, and with it the one-second window, persists
        // across recompositions.
        val lastClickTime = remember {
            mutableLongStateOf(0L)
        }
        val interactionSource = remember {
            MutableInteractionSource()
        }

        // The positional arguments are enabled = true and onClickLabel = null.
        return this.clickable(
            interactionSource = interactionSource,
            indication = null,
            true,
            null,
            role,
            onClick = DebouncedClickHandler(lastClickTime, clickCallback)
        )
    }
}
