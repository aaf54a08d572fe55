/*
 * Installs the seek gesture on a pointer input scope by handing drag start, end, cancel and move
 * handlers to detectHorizontalDragGestures. The handlers are built over the same dragging flag and
 * the same long and float state objects, so values written while dragging are the ones the end
 * handler later reads to seek and report.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class SeekDragGestureLoop(
    private val enabled: Boolean,
    private val startPosition: Long,
    private val positionState: MutableLongState,
    private val draggingState: MutableState<Boolean>,
    private val onSeek: (Long) -> Unit,
    private val onDragEnd: (Long, Long, String) -> Unit,
    private val durationState: MutableLongState,
    private val startOffset: Float,
    private val totalDuration: Long,
    private val progressState: MutableFloatState
) {
    /**
     * Must be called inside a pointer input block, where it suspends while gestures are detected.
     * When disabled it returns at once, so no drag is ever tracked.
     */
    suspend fun PointerInputScope.detectSeekDrag() {
        if (!enabled) return
        detectHorizontalDragGestures(
            onDragStart = TapPositionStateUpdater(startPosition, positionState, draggingState),
            onDragEnd = DragEndCallback(onSeek, onDragEnd, durationState, positionState, draggingState),
            onDragCancel = ResetDraggingAction(draggingState),
            onHorizontalDrag = DragProgressHandler(this@detectSeekDrag, startOffset, totalDuration, progressState, durationState)
        )
    }
}
