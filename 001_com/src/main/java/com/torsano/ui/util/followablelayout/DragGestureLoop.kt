/*
 * Settles the panel after a plain horizontal drag detected by detectHorizontalDragGestures.
 * Per-drag updates go to SwipeResetLambda. When the drag ends, the panel springs to the closed end
 * if its offset exceeds 100, and otherwise to the open end at 0.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Yatay sürükleme bittiğinde paneli konumuna göre kapalı ya da açık duruma oturtur.
 */
internal class DragGestureLoop(
    private val coroutineScope: CoroutineScope,
    private val animatable: Animatable<Float, *>,
    private val maxOffset: State<Float>,
    private val swipeState: FollowableState
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectHorizontalDragGestures(
            onDragEnd = {
                val value = stateFloat(maxOffset)

                fun onClose() {
                    // Closing clears isOpen and opening sets it, as well as setting the state.
                    swipeState.isOpen.value = false
                    swipeState.swipeState.value = FollowableLayoutValue.Closed
                }

                fun onOpen() {
                    swipeState.isOpen.value = true
                    swipeState.swipeState.value = FollowableLayoutValue.Opened
                }
                if (animatable.value > 100f) {
                    coroutineScope.launch {
                        animatable.animateTo(
                            value,
                            animationSpec = spring()
                        )
                        // The state is written once, after the spring has finished.
                        onClose()
                    }
                } else {
                    coroutineScope.launch {
                        animatable.animateTo(
                            0f,
                            animationSpec = spring()
                        ) {
                            onOpen()
                        }
                    }
                }
            },
            onHorizontalDrag = SwipeResetLambda(
                animatable,
                coroutineScope,
                maxOffset
            )
        )
    }
}
