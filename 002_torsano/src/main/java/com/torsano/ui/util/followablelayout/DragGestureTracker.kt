/*
 * Decides whether a touch may begin a swipe, then follows that pointer. Right-to-left movement
 * either shifts the animatable offset or, in TriggerAction mode, grows a counter in offsetState
 * that calls onTrigger at 100. The invoke extension runs once per gesture in a pointer-input
 * scope: it filters the down position, waits out the touch slop, passes each later delta to
 * applyDrag, and after release animates to open (0) or closed (the threshold), then updates the
 * shared SwipeAnimationState.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Suspending pointer handler that tracks a drag gesture starting inside the swipe area.
 *
 * Right-to-left horizontal drags past the touch slop move the animatable offset, or, for
 * [SwipeReactionType.TriggerAction], accumulate until the trigger fires. When the pointer is
 * released after a drag, the layout settles either opened or closed.
 */
internal class DragGestureTracker(
    private val swipeState: SwipeAnimationState,
    private val density: Density,
    private val bounds: Rect?,
    private val enabled: Boolean,
    private val offsetState: MutableFloatState,
    private val touchSlop: Float,
    private val coroutineScope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val thresholdState: State<Float>,
    private val onTrigger: () -> Unit,
) {
    /**
     * The Initial pass delivers events here before child nodes see them, so consuming changes can
     * keep children from reacting to the drag.
     */
    private var pass = PointerEventPass.Initial
    private var accumulatedDrag: Offset = Offset.Zero
    private var dragStarted = false
    private var triggered = false
    private var released = false

    suspend operator fun AwaitPointerEventScope.invoke() {
        // Downs already consumed by another handler are skipped.
        val down = awaitFirstDown(requireUnconsumed = true, pass = pass)
        val height = size.height.toFloat()

        val widthReference = thresholdState.value
        // Distance from the right edge as a percentage of widthReference: with width 400 and x 300
        // this is 25, so the touch qualifies when swipeDistance is at least 25.
        val normalizedX = (100f - (down.position.x * 100f / widthReference))
        val inSlider = normalizedX <= swipeState.swipeDistance
        // Touches within a 100 dp radius of the point (widthReference, height) are excluded; at
        // density 2 that radius is 200 px.
        val inCloseButton = down.position.let { pos ->
            val dx = pos.x - widthReference
            val dy = pos.y - height
            sqrt(dx * dx + dy * dy) <= 100 * this@DragGestureTracker.density.density
        }
        // Touches inside bounds grown by 40 dp on every side are excluded; a null bounds excludes
        // nothing.
        val inBounds = bounds?.let { b ->
            val expand = 40 * this@DragGestureTracker.density.density
            down.position.x >= b.left - expand && down.position.x <= b.right + expand &&
                down.position.y >= b.top - expand && down.position.y <= b.bottom + expand
        } ?: false

        val shouldStart = inSlider && !inCloseButton && !inBounds

        if (!enabled || !shouldStart) return

        // Clears state left by the previous gesture, because the same tracker instance handles
        // every gesture.
        offsetState.floatValue = 0f
        accumulatedDrag = Offset.Zero
        dragStarted = false
        triggered = false
        released = false

        var isDragCanceled = false
        while (!isDragCanceled) {
            val event = awaitPointerEvent(pass)
            if (event.type == PointerEventType.Release) {
                released = true
            }
            val change = event.changes.first()
            val dragAmount = change.positionChangeIgnoreConsumed()
            var drag = 0f

            if (!dragStarted) {
                accumulatedDrag += dragAmount
                val accX = accumulatedDrag.x
                val accY = accumulatedDrag.y
                // Slop is measured on the straight-line length of the summed movement, so small
                // jitter in any direction neither starts nor cancels the drag.
                val exceedsSlop = accumulatedDrag.getDistance() > touchSlop
                val horizontalMajor = abs(accX) > (abs(accY) * 1f)
                val rtl = accX < 0f

                if (!exceedsSlop) {
                    // still within the touch slop
                } else if (!horizontalMajor || !rtl) {
                    // wrong direction -> bail out
                    isDragCanceled = true
                } else {
                    dragStarted = true
                    event.changes.forEach { it.consume() }
                    // Only movement beyond the slop moves the offset: with slop 16 and accX -40
                    // the first delta is -24.
                    drag = abs(accX) - touchSlop
                    if (drag > 0f) {
                        val swiped = applyDrag(
                            swipeState = swipeState,
                            offsetState = offsetState,
                            onTrigger = onTrigger,
                            animatable = animatable,
                            coroutineScope = coroutineScope,
                            thresholdState = thresholdState,
                            delta = -drag,
                        )
                        if (swiped) {
                            triggered = true
                            isDragCanceled = true
                        }
                    }
                }
            } else if (!isHorizontalDominant(dragAmount)) {
                // not horizontally dominant; offset unchanged
            } else {
                event.changes.forEach { it.consume() }
                // Once the drag has started, the raw x delta is passed on, so leftward moves are
                // negative and moving back right is positive.
                val swiped = applyDrag(
                    swipeState = swipeState,
                    offsetState = offsetState,
                    onTrigger = onTrigger,
                    animatable = animatable,
                    coroutineScope = coroutineScope,
                    thresholdState = thresholdState,
                    delta = dragAmount.x,
                )
                if (swiped) {
                    triggered = true
                    isDragCanceled = true
                }
            }
            // The gesture ends once no pointer is down, whether or not a Release event was seen.
            if (!event.changes.any { it.pressed }) {
                isDragCanceled = true
            }
        }

        // Settling happens only after a started, untriggered drag that saw a Release event;
        // TriggerAction mode never settles because its progress lives in offsetState.
        if (released && !triggered && dragStarted && swipeState.swipeReactionType != SwipeReactionType.TriggerAction) {
            val target = thresholdState.value
            val onOpened = { open(swipeState) }
            val onClosed = { close(swipeState) }
            // An offset more than 200 below the threshold settles open at 0, otherwise closed at
            // the threshold: with threshold 800, 550 opens and 650 closes. Status changes only
            // after the animation finishes.
            if (animatable.value < target - 200) {
                coroutineScope.launch { animatable.animateTo(0f); onOpened() }
            } else {
                coroutineScope.launch { animatable.animateTo(target); onClosed() }
            }
        }
    }

    companion object {
        private fun applyDrag(
            swipeState: SwipeAnimationState,
            offsetState: MutableFloatState,
            onTrigger: () -> Unit,
            animatable: Animatable<Float, AnimationVector1D>,
            coroutineScope: CoroutineScope,
            thresholdState: State<Float>,
            delta: Float,
        ): Boolean {
            // In TriggerAction mode leftward movement only grows offsetState: two deltas of -60
            // reach 120, call onTrigger, reset to 0 and return true. Rightward deltas fall through
            // to moving the animatable.
            if (delta < 0f && swipeState.swipeReactionType == SwipeReactionType.TriggerAction) {
                offsetState.floatValue += abs(delta)
                return if (offsetState.floatValue >= 100f) {
                    onTrigger()
                    offsetState.floatValue = 0f
                    true
                } else {
                    false
                }
            }
            // A leftward drag starting exactly at the threshold, the fully closed position, marks
            // the layout expanded.
            if (delta < 0 && animatable.value == thresholdState.value) {
                swipeState.expanded.value = true
            }
            // Clamped to 0..threshold: a value of 300 plus a delta of -350 gives 0.
            val targetOffset = (animatable.value + delta).coerceIn(0f, thresholdState.value)
            // Main.immediate starts the snap without a redispatch when the caller is already on
            // the main thread.
            coroutineScope.launch(Dispatchers.Main.immediate) {
                animatable.snapTo(targetOffset)
            }
            return false
        }

        private fun open(swipeState: SwipeAnimationState) {
            swipeState.status.value = FollowableLayoutStatus.Opened
        }

        private fun close(swipeState: SwipeAnimationState) {
            // Closing also clears expanded; opening only changes the status.
            swipeState.expanded.value = false
            swipeState.status.value = FollowableLayoutStatus.Closed
        }
    }
}
