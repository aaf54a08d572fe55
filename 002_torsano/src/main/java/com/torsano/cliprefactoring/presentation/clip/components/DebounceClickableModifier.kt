/*
 * Builds a clickable modifier with no indication that forwards clicks through
 * ThrottledClickListener, handing it the remembered last-click time along with the click callback.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

internal class DebounceClickableModifier(
    private val role: Role,
    private val onClick: () -> Unit,
) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Time of the last accepted click, used to drop clicks that come too soon after it.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // Both the interaction source and the last-click state are remembered, so they survive
        // recomposition and the throttle keeps its timing across redraws.
        return Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = true,
            onClickLabel = null,
            role = role,
            onClick = ThrottledClickListener(lastClickTime, onClick),
        )
    }
}
