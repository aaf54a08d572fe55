/*
 * Builds a clickable modifier whose click is routed through HideSheetJob, together with a
 * remembered last-event time and the PressableClick to run.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

internal class DebounceClickableModifier(
    private val role: Role,
    private val onClick: PressableClick
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The last event time starts at 0 and is remembered, so it survives recomposition before
        // it is handed to HideSheetJob.
        val lastEventTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // The arguments are, in order, the interaction source, no indication, always enabled, no
        // click label and the role.
        return Modifier.clickable(interactionSource, null,
            true,
            null,
            role,
            HideSheetJob(lastEventTime, onClick)
        )
    }
}
