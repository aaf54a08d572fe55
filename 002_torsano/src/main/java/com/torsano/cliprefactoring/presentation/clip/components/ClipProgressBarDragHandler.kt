/*
 * Turns horizontal drags on the progress bar into seeks. Drag start stores startPosition and
 * raises the dragging flag. Each move writes a progress fraction and the matching millisecond
 * position into shared state. Drag end clears the flag, calls onSeek with the last position, and
 * reports the seek with its direction. A cancel only clears the flag, so no seek is sent. The
 * deferred setters read the same flag and skip their writes while it is raised.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ClipProgressBarDragHandler(
    private val enabled: Boolean,
    private val startPosition: Long,
    private val positionState: MutableLongState,
    private val draggingState: MutableState<Boolean>,
    private val onSeek: (positionMs: Long) -> Unit,
    private val onSeekFinished: (fromPositionMs: Long, toPositionMs: Long, direction: String) -> Unit,
    private val lastPositionState: MutableLongState,
    private val startOffset: Float,
    private val durationMs: Long,
    private val progressState: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When disabled, the gesture detector is never installed, so drags on the bar do nothing.
        if (!enabled) return
        detectHorizontalDragGestures(
            onDragStart = {
                positionState.longValue = startPosition
                draggingState.value = true
            },
            onDragEnd = {
                val newPosition = lastPositionState.longValue
                val direction =
                    when {
                        // positionState was set to startPosition at drag start. Comparing it with
                        // the last dragged position gives the direction: for example, 2000 to 5000
                        // is forward, and equal values give none.
                        newPosition > positionState.longValue -> SeekDirection.FORWARD
                        newPosition < positionState.longValue -> SeekDirection.BACKWARD
                        else -> SeekDirection.NONE
                    }
                draggingState.value = false
                onSeek(lastPositionState.longValue)
                onSeekFinished(
                    positionState.longValue,
                    newPosition,
                    direction.name.lowercase(),
                )
            },
            onDragCancel = {
                draggingState.value = false
            },
            onHorizontalDrag = { change, _ ->
                // Maps the touch x to progress within the track, leaving out the insets on both sides.
                val drawWidth = size.width - startOffset * 2
                if (drawWidth > 0) {
                    // Reached only when the insets leave a positive width. Otherwise progress and
                    // position stay unchanged, and drag end seeks to the earlier value.
                    val touchX = change.position.x
                    // With width 300 and startOffset 10, drawWidth is 280. A touch at x 150 gives
                    // 140/280 = 0.5, and touches inside either inset clamp to 0 or 1.
                    val progress = ((touchX - startOffset).coerceIn(0f, drawWidth) / drawWidth).coerceIn(0f, 1f)
                    progressState.floatValue = progress
                    // With durationMs 60000 and progress 0.5 this stores 30000, the value drag end
                    // seeks to.
                    lastPositionState.longValue = (progress * durationMs).toLong()
                }
            },
        )
    }
}
