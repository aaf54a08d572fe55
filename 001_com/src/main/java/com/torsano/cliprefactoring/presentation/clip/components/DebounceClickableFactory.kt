/*
 * Builds a clickable Modifier inside a manually managed replaceable group, remembering a
 * last-click timestamp and an interaction source across recompositions and routing taps through
 * the one-second debounce.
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
import com.torsano.ui.util.FocusableClickable

class DebounceClickableFactory(
    private val role: Role,
    private val clickAction: FocusableClickable
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // The start here and the end before returning must stay paired on every path, or the
        // composer's group structure is corrupted.
        composer.startReplaceableGroup(-230659036)
        if (isTraceInProgress()) {
            traceEventStart(
                -230659036,
                changed,
                -1,
                "com.torsano.ui.common.debounceClickable.<anonymous> (ComposeExtensions.kt:105)"
            )
        }

        // Last click timestamp holder
        var rememberedTime = composer.rememberedValue()
        // Remembered slots come back in call order, so the timestamp slot must stay before the
        // interaction source slot; swapping them would make the casts fail on recomposition.
        if (rememberedTime === Composer.Empty) {
            rememberedTime = mutableLongStateOf(0L)
            composer.updateRememberedValue(rememberedTime)
        }
        // The first time through, the slot is filled with 0, so the stored value is never Empty
        // here and the cast holds.
        val lastClickTime = rememberedTime as MutableLongState

        // Interaction source for the clickable
        var rememberedSource = composer.rememberedValue()
        if (rememberedSource === Composer.Empty) {
            rememberedSource = MutableInteractionSource()
            composer.updateRememberedValue(rememberedSource)
        }

        // A new debounce lambda is created on each call, but it reads the same remembered
        // timestamp, so the debounce survives recomposition.
        val finalModifier = Modifier.clickable(
            interactionSource = rememberedSource as MutableInteractionSource,
            indication = null, // no ripple
            enabled = true,
            role = role,
            onClick = DebounceClickLambda(lastClickTime, clickAction)
        )

        // Ending the trace only when tracing is active mirrors the conditional start above.
        if (isTraceInProgress()) {
            traceEventEnd()
        }

        composer.endReplaceableGroup()
        return finalModifier
    }
}
