/*
 * Builds the clickable modifier behind a debounced click. Inside its own replace group it caches a
 * last-click-time long state and an interaction source in the composer. It then returns a
 * clickable with no indication whose onClick is a ThrottledTriggerAction holding that time state
 * and the PressableClick.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

internal class DebounceClickableModifier2(
    private val role: Role,
    private val clickAction: PressableClick
) : Function3<Modifier, Composer, Int, Modifier> {

    // Composed factory: remembers the last click time and interaction source in the given composer
    override fun invoke(receiver: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-230659036)
        if (isTraceInProgress()) {
            traceEventStart(
                -230659036,
                changed,
                -1,
                "com.torsano.ui.common.debounceClickable.<anonymous> (ComposeExtensions.kt:105)"
            )
        }
        composer.startReplaceGroup(-1545049878)
        // cache(false) keeps the same state object across recompositions, starting at 0L, so
        // whatever ThrottledTriggerAction stores in it survives into the next click.
        val lastClickTime = composer.cache(false) { mutableLongStateOf(0L) }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1545045234)
        val interactionSource = composer.cache(false) { MutableInteractionSource() }
        composer.endReplaceGroup()
        val modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication        = null,
            enabled           = true,
            role              = role,
            onClick = ThrottledTriggerAction(lastClickTime, clickAction)
        )
        // The trace end and endReplaceGroup must mirror the starts above in reverse order, or the
        // composer's group structure no longer matches.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return modifier
    }
}
