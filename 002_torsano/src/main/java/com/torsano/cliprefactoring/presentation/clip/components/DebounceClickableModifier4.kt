/*
 * Wraps a clickable with a remembered last-click time and interaction source, both kept across
 * recompositions, and passes that timestamp to the click action it builds.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

@Composable
private fun Modifier.debounceClickable(
    enabled: Boolean,
    role: Role,
    clickAction: PressableClick
): Modifier {
    // Starts at 0, and the same instance is handed to every click action this modifier builds.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    
    val interactionSource = remember { MutableInteractionSource() }
    
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = null,
        role = role,
        onClick = DebounceClickAction(lastClickTime, clickAction)
    )
}
