/*
 * Ends a seek drag by comparing the two shared long states to pick a direction, clearing the
 * dragging flag, seeking to the position value and then reporting the drag. For example, position
 * 5000 and duration 3000 give onSeek(5000) and then onDragEnd(3000, 5000, "forward").
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class DragEndCallback(
    private val onSeek: (Long) -> Unit,
    private val onDragEnd: (Long, Long, String) -> Unit,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val draggingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val direction = when {
            positionState.longValue > durationState.longValue -> DragDirection.FORWARD
            positionState.longValue < durationState.longValue -> DragDirection.BACKWARD
            else -> DragDirection.NONE
        }
        // The snapshot is taken before either callback runs, so onSeek cannot change the target
        // that onDragEnd reports.
        val targetPosition = positionState.longValue
        draggingState.value = false
        onSeek(positionState.longValue)
        onDragEnd(durationState.longValue, targetPosition, direction.name.lowercase())
    }
}
