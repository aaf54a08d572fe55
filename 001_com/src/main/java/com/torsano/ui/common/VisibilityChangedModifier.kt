/*
 * Attaches a callback that runs each time the layout is globally positioned. The callback is a
 * VisibilityListener built from the Context current at composition and the Boolean callback.
 * Positioning is therefore reported to the caller, and the listener decides the visibility flag.
 */
package com.torsano.ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext

internal class VisibilityChangedModifier(
    private val onPositioned: (Boolean) -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // The group key pairs with endReplaceableGroup below.
        composer.startReplaceableGroup(-500639827)
        if (isTraceInProgress()) {
            traceEventStart(
                -500639827,
                changed,
                -1,
                "com.torsano.ui.common.onVisibilityChanged.<anonymous> (ComposeExtensions.kt:258)"
            )
        }
        // Reads the Context from the composition local at the point where the modifier is applied.
        val context = composer.consume(LocalContext)
        val result = modifier.onGloballyPositioned(
            VisibilityListener(context, onPositioned)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return result
    }
}
