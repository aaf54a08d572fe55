/*
 * Produces the modifier for debounceClickable at one call site. Inside a replace group, it
 * remembers a long state that starts at 0 and an interaction source. It returns a clickable whose
 * onClick is a ThrottledOwnerAction built from that state and the PressableClick. The remembered
 * pair outlives recompositions, while a new ThrottledOwnerAction is made on every call.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

/**
 * Composed-modifier factory for debounceClickable: remembers the last click time and an
 * interaction source, then applies a clickable that forwards to ThrottledOwnerAction.
 */
internal class DebounceClickableModifierV2 : Function3<Modifier, Composer, Int, Modifier> {
    /**
     * Both fields are set once in the constructor; role feeds the clickable's semantics and
     * debouncedAction is handed to ThrottledOwnerAction.
     */
    val role: Role
    val debouncedAction: PressableClick

    constructor(
        role: Role,
        debouncedAction: PressableClick,
    ) {
        this.role = role
        this.debouncedAction = debouncedAction
    }
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // Each startReplaceGroup here has a matching endReplaceGroup before return, and dropping
        // one would unbalance the composer's groups. Tracing runs only while isTraceInProgress is
        // true, with the start and end both guarded.
        composer.startReplaceGroup(-230659036)
        if (isTraceInProgress()) {
            traceEventStart(
                -230659036,
                changed,
                -1,
                "com.torsano.ui.common.debounceClickable.<anonymous> (ComposeExtensions.kt:105)",
            )
        }
        composer.startReplaceGroup(-1545049878)
        // On first composition, rememberedValue yields Composer.Empty, so a state holding 0 is
        // created and stored. Afterwards the stored object is cast back, so its value persists
        // from one call to the next.
        val listener =
            composer.rememberedValue().let { value ->
                if (value == Composer.Empty) {
                    mutableLongStateOf(0L).also { composer.updateRememberedValue(it) }
                } else {
                    value as MutableLongState
                }
            }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1545045234)
        // The interaction source follows the same pattern in its own group, so the two remembered
        // slots stay distinct.
        val source =
            composer.rememberedValue().let { value ->
                if (value == Composer.Empty) {
                    MutableInteractionSource().also { composer.updateRememberedValue(it) }
                } else {
                    value as MutableInteractionSource
                }
            }
        composer.endReplaceGroup()
        // No indication is drawn and the clickable is always enabled; what a click does is left to
        // the ThrottledOwnerAction.
        val result =
            Modifier.clickable(
                interactionSource = source,
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = role,
                onClick = ThrottledOwnerAction(listener, debouncedAction),
            )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
