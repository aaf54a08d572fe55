/*
 * Handles horizontal drags of the swipe layout through detectHorizontalDragGestures. Each drag
 * step snaps the animatable by that step's amount. When the drag ends, the offset animates to one
 * of two rest positions, and the shared SwipeAnimationState is updated after the animation
 * finishes. Offset 0 is the opened position and widthState's value is the closed one.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.ranges.coerceIn

/**
 * Pointer input handler for horizontal drag gestures of the swipe animation.
 *
 * While dragging, the animatable is snapped to the new position, kept between 0 and the width.
 * When the drag ends, the layout is closed if the offset is past 100, otherwise it is opened.
 */
internal class SwipeDragHandler(
    private val coroutineScope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val widthState: State<Float>,
    private val swipeState: SwipeAnimationState,
) {
    suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures(
            onDragEnd = {
                settle(coroutineScope, animatable, widthState, swipeState)
            },
        ) { change, dragAmount ->
            dragBy(animatable, coroutineScope, widthState, change, dragAmount)
        }
    }

    companion object {
        private fun close(swipeState: SwipeAnimationState) {
            // Closing clears expanded, and opening sets it.
            swipeState.expanded.value = false
            swipeState.status.value = FollowableLayoutStatus.Closed
        }

        private fun open(swipeState: SwipeAnimationState) {
            swipeState.expanded.value = true
            swipeState.status.value = FollowableLayoutStatus.Opened
        }

        private fun settle(
            scope: CoroutineScope,
            animatable: Animatable<Float, AnimationVector1D>,
            state: State<Float>,
            swipeState: SwipeAnimationState,
        ) {
            val value = state.value
            // A fixed cut-off of 100 picks the rest position: with width 600, an offset of 150
            // animates to 600 and closes, while 80 animates to 0 and opens.
            if (animatable.value > 100f) {
                scope.launch { animatable.animateTo(value); close(swipeState) }
            } else {
                scope.launch { animatable.animateTo(0f); open(swipeState) }
            }
        }

        private fun dragBy(
            animatable: Animatable<Float, AnimationVector1D>,
            scope: CoroutineScope,
            state: State<Float>,
            change: PointerInputChange,
            delta: Float,
        ) {
            // Clamping keeps the offset within 0..width: with width 600, a value of 550 plus 80
            // gives 600.
            val target = (animatable.value + delta).coerceIn(0f, state.value)
            scope.launch { animatable.snapTo(target) }
        }
    }
}
