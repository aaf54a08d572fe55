/*
 * Builds the modifier behind debounceClickable for one call site. Inside a replace group, it
 * remembers a long state that starts at 0 and a MutableInteractionSource. It then returns a
 * clickable with no indication, whose onClick is a ThrottledTriggerListener over that state and
 * the given PressableClick. The remembered values survive recomposition, so each call builds a new
 * listener over the same state object instead of resetting it to 0.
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
 * role and debouncedAction are fixed at construction and read on every invoke; role goes to the
 * clickable's semantics.
 */
internal class DebounceClickableModifier3(
    val role: Role,
    val debouncedAction: PressableClick,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // The outer group opened here is closed by the endReplaceGroup just before return. The
        // trace start and end are paired the same way, and both are guarded by isTraceInProgress.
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
        // rememberedValue returns Composer.Empty the first time this slot is composed, and only
        // then is a new state created and stored. Later passes cast the stored value back. The
        // inner group keeps this slot apart from the interaction source's slot.
        val clickState =
            composer.rememberedValue().let { value ->
                if (value == Composer.Empty) {
                    mutableLongStateOf(0L).also { composer.updateRememberedValue(it) }
                } else {
                    value as MutableLongState
                }
            }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1545045234)
        val interactionSource =
            composer.rememberedValue().let { value ->
                if (value == Composer.Empty) {
                    MutableInteractionSource().also { composer.updateRememberedValue(it) }
                } else {
                    value as MutableInteractionSource
                }
            }
        composer.endReplaceGroup()
        // With indication set to null, presses draw nothing, and the clickable itself is always
        // enabled.
        val result =
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = role,
                onClick = ThrottledTriggerListener(clickState, debouncedAction),
            )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
