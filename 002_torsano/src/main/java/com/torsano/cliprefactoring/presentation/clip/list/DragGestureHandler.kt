/*
 * Turns the start of any drag on the attached element into a call to onFirstTime; drag movement is
 * ignored.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class DragGestureHandler(private val onFirstTime: () -> Unit) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Fires once per gesture, when the drag begins.
        detectDragGestures(onDragStart = {
            onFirstTime.invoke()
        }, onDrag = { _, _ ->
            //NO-OP
        })
    }

}
