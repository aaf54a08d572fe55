/*
 * A pointer input handler that calls onDrag once when each drag gesture starts and ignores the
 * drag deltas that follow.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DragHandler(
    private val onDrag: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragStart = { onDrag() },
            onDrag = { _, _ -> },
        )
    }
}
