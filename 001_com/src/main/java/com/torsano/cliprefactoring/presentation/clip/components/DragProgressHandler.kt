/*
 * Turns the pointer's x position during a horizontal drag into a 0..1 progress fraction and a
 * millisecond position, and writes both into shared Compose state.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

class DragProgressHandler(
    private val pointerScope: PointerInputScope,
    private val startOffset: Float,
    private val totalDuration: Long,
    private val progressState: MutableFloatState,
    private val positionState: MutableLongState
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // The usable track is the component width minus startOffset on each side. If that is zero
        // or negative nothing is written, which also avoids dividing by zero.
        val width = pointerScope.size.width - (startOffset * 2)
        if (width > 0) {
            // For example, width 1000 and startOffset 50 give a track of 900. Pointer x 500 maps
            // to 450 and progress 0.5, and with totalDuration 60000 the position is 30000 ms.
            val position = (change.position.x - startOffset).coerceIn(0f, width)
            val newProgress = (position / width).coerceIn(0f, 1f)
            progressState.floatValue = newProgress
            val newPositionMs = (newProgress * totalDuration).toLong()
            positionState.longValue = newPositionMs
        }
    }
}
