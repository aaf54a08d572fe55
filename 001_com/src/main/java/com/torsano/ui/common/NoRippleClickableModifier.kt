/*
 * Makes a modifier clickable with no visual indication. It remembers one interaction source and
 * one click lambda in the composer, and rebuilds the lambda only when the action changes. As a
 * result, recompositions that keep the same action pass clickable the same instances.
 */
package com.torsano.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.torsano.cliprefactoring.presentation.clip.single.ClipActionHandler

internal class NoRippleClickableModifier(
    private val action: ClipActionHandler
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-1239461984)
        if (isTraceInProgress()) {
            traceEventStart(
                -1239461984,
                changed,
                -1,
                "com.torsano.ui.common.noRippleClickable.<anonymous> (ComposeExtensions.kt:213)"
            )
        }
        // Remembered once, so the same interaction source, and the press state it tracks, is kept
        // across recompositions.
        var rememberedSource = composer.rememberedValue()
        if (rememberedSource === Composer.Empty) {
            rememberedSource = MutableInteractionSource()
            composer.updateRememberedValue(rememberedSource)
        }
        val interactionSource = rememberedSource as MutableInteractionSource
        val action = this.action
        // composer.changed records the action and reports whether it differs from the one seen in
        // the previous composition.
        val actionChanged = composer.changed(action)
        var rememberedClick = composer.rememberedValue()
        // The lambda is made again only when the action changed or on first composition; otherwise
        // the stored instance is reused.
        if (actionChanged || rememberedClick === Composer.Empty) {
            val click: () -> Unit = { action.invoke() }
            rememberedClick = click
            composer.updateRememberedValue(rememberedClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = rememberedClick as () -> Unit
        // Setting indication to null means pressing shows no ripple or other highlight.
        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return result
    }
}
