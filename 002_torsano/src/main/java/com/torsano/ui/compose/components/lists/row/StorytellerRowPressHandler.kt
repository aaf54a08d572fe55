/*
 * Reports a press on the row as true, then as false once the press ends.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal class StorytellerRowPressHandler(
    private val callback: (Boolean) -> Unit
) {

    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {
        callback.invoke(true)
        // Suspends until the pointer is released or the gesture is cancelled, and false is
        // reported in both cases.
        scope.tryAwaitRelease()
        callback.invoke(false)
    }
}
