/*
 * Hands the callback a Boolean from isVisibleOnScreen on every global positioning pass of the
 * modified layout. The Context is read from LocalContext, and the positioning lambda is remembered
 * against that Context and the callback.
 */
package com.torsano.ui.common

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext

/**
 * Reports the visibility of a composable whenever it is positioned.
 */
class VisibilityChanged(
    private val callback: (Boolean) -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        @Suppress("UNUSED_PARAMETER") compositionFlags: Int,
    ): Modifier = modifier.composed {
        val context = LocalContext.current
        val onGloballyPositioned = remember(context, callback) {
            { layoutCoordinates: LayoutCoordinates ->
                reportBounds(context, callback, layoutCoordinates)
            }
        }
        this.onGloballyPositioned(onGloballyPositioned)
    }

    private fun reportBounds(
        context: Context,
        callback: (Boolean) -> Unit,
        layoutCoordinates: LayoutCoordinates,
    ) {
        // Fires on every positioning pass, not only when the value changes, so the callback can
        // receive the same value repeatedly.
        callback(layoutCoordinates.isVisibleOnScreen(context))
    }
}
