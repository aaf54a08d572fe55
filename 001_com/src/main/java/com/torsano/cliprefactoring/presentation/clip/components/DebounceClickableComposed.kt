/*
 * Returns a click modifier that drops repeat clicks within 300 ms and shows no ripple or other
 * indication. The last click time and an interaction source are remembered across recompositions,
 * and DebounceClickAction wraps the handler as the click callback.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

@Composable
internal fun Modifier.debounceClickable(
    enabled: Boolean,
    role: Role,
    handler: PressableClick
): Modifier {
    // The wrapper is rebuilt on each composition, but the remembered time state is shared, so
    // debouncing holds through recomposition.
    val clickHandler = DebounceClickAction(remember { mutableLongStateOf(0L) }, handler)
    val interactionSource = remember { MutableInteractionSource() }
    // Chained onto the receiver so earlier modifiers in the chain are kept.
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        role = role,
        onClick = clickHandler
    )
}
