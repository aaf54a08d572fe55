/*
 * Recognises a leftward horizontal swipe that starts near the right edge and uses it to move a
 * panel offset held in an Animatable, where 0 is open and the max offset is closed.
 * awaitSwipeGestures filters each gesture's first down and waits for the drag to pass the
 * threshold. It then passes every horizontal delta to dragDelta, which either snaps the animatable
 * or, in TriggerAction mode, adds up distance in offsetState and fires onTrigger. On release
 * without a trigger, the panel animates to the nearer end and calls OpenSwipeCallback or
 * CloseSwipeCallback.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.sqrt
import kotlin.ranges.coerceIn

/**
 * Sağ kenara yakın başlayan, sola doğru yatay kaydırma hareketlerini izler.
 * Sağ alt köşeye ya da [bounds] alanına yakın başlayan hareketler yok sayılır.
 */
suspend fun PointerInputScope.awaitSwipeGestures(
    swipeState: FollowableState,
    density: Density,
    bounds: Rect?,
    swipeEnabled: Boolean,
    offsetState: MutableFloatState,
    threshold: Float,
    coroutineScope: CoroutineScope,
    animatable: Animatable<Float, *>,
    maxOffset: State<Float>,
    onTrigger: () -> Unit
) {
    awaitEachGesture {
        val request = awaitFirstDown(pass = PointerEventPass.Initial)
        val height = size.height.toFloat()
        val maxWidth = stateFloat(maxOffset)

        val start = with(request.position) {
            val currentWidth = Offset(maxWidth, height)
            // This is the percentage of the width measured from the right edge. With maxWidth 1000
            // and x 950 it is 5, so the gesture qualifies only if swipeDistance is at least 5.
            val triggerZone = 100f - (x * 100f) / maxWidth
            if (triggerZone <= swipeState.swipeDistance) {
                val triggerDistance = 100 * density.density
                val distanceToCurrent = (x - currentWidth.x)
                val distanceToHeight = (y - currentWidth.y)
                // Touches within 100 dp of the bottom-right corner are rejected.
                if (sqrt(distanceToCurrent * distanceToCurrent + distanceToHeight * distanceToHeight) <= triggerDistance) {
                    return@with false
                }
                bounds?.let { rect ->
                    val tolerance = 40 * density.density
                    // When bounds is present, the touch must lie outside the rectangle grown by 40
                    // dp on every side; when bounds is null, the touch qualifies.
                    val valid = x < rect.left - tolerance
                            || x > rect.right + tolerance
                            || y < rect.top - tolerance
                            || y > rect.bottom + tolerance
                    return@with valid
                } ?: return@with true
            }
            return@with false
        }
        // A rejected or disabled gesture returns before any event is consumed, so other handlers
        // still receive it.
        if (!swipeEnabled || !start) return@awaitEachGesture

        // Resets the trigger counter so each gesture starts counting from zero.
        offsetState.floatValue = 0f
        var totalOffset = Offset.Zero
        var isDragging = false
        var isPointerUp = false
        var hasDragAction = false
        do {
            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
            if (event.type == PointerEventType.Release) {
                isPointerUp = true
            }
            // Only the first pointer's movement is tracked, and changes already consumed elsewhere
            // are still counted.
            val dragEvent = event.changes.first().positionChangeIgnoreConsumed()
            if (!isDragging) {
                totalOffset += dragEvent
                val exceedsTouchSlop = totalOffset.getDistance() > threshold
                val isHorizontalDrag =
                    abs(totalOffset.x) > abs(totalOffset.y) * 1f
                val isLeftDrag = totalOffset.x < 0f

                // Once past the slop, a vertical or rightward drag ends handling without consuming
                // anything, so scrolling elsewhere still works.
                if (exceedsTouchSlop && (!isHorizontalDrag || !isLeftDrag)) {
                    return@awaitEachGesture // consume etmeden geri çekil
                }
                if (exceedsTouchSlop && isHorizontalDrag && isLeftDrag) {
                    isDragging = true
                    event.changes.forEach { it.consume() }
                    // Subtracts the slop so the panel does not jump: a totalOffset.x of -30 with
                    // threshold 18 moves it by -12.
                    val delta = abs(totalOffset.x) - threshold
                    if (delta > 0f) {
                        hasDragAction = dragDelta(
                            swipeState,
                            offsetState,
                            onTrigger,
                            animatable,
                            coroutineScope,
                            maxOffset,
                            -delta
                        )
                        // A fired trigger ends the gesture at once.
                        if (hasDragAction) break
                    }
                }
            } else {
                // After the drag locks on, vertical-dominant events are neither consumed nor
                // applied.
                if (abs(dragEvent.x) > abs(dragEvent.y)) {
                    event.changes.forEach {
                        it.consume()
                    }
                    hasDragAction = dragDelta(
                        swipeState,
                        offsetState,
                        onTrigger,
                        animatable,
                        coroutineScope,
                        maxOffset,
                        dragEvent.x
                    )
                    if (hasDragAction) break
                }
            }
        } while (event.changes.any { it.pressed })
        // Settling runs only after a real release of a committed drag that did not fire a trigger,
        // and never in TriggerAction mode.
        if (isPointerUp && !hasDragAction && isDragging && swipeState.swipeType != SwipeReactionType.TriggerAction) {
            val value = stateFloat(maxOffset)
            val onOpen = OpenSwipeCallback(swipeState)
            val onClose = CloseSwipeCallback(swipeState)
            // With maxOffset 800, an offset below 600 animates open to 0; otherwise the panel
            // animates back to closed. The animateTo block runs on every frame, so the callback
            // fires repeatedly.
            if (animatable.value < (value - 200)) {
                coroutineScope.launch {
                    animatable.animateTo(0f) {
                        onOpen()
                    }
                }
            } else {
                coroutineScope.launch {
                    animatable.animateTo(value) {
                        onClose()
                    }
                }
            }
        }
    }
}

/**
 * Sürükleme miktarını uygular. Tetikleme modunda sola sürükleme biriktirilir ve
 * eşik aşıldığında [onTrigger] çağrılıp true döner; aksi halde animatable kaydırılır.
 */
fun dragDelta(
    swipeState: FollowableState,
    offsetState: MutableFloatState,
    onTrigger: () -> Unit,
    animatable: Animatable<Float, *>,
    coroutineScope: CoroutineScope,
    maxOffset: State<Float>,
    delta: Float,
): Boolean = if (delta < 0f && swipeState.swipeType == SwipeReactionType.TriggerAction) {
    // Trigger mode counts only leftward distance. Deltas of 60 then 45 reach 105, which calls
    // onTrigger, resets the counter to 0 and returns true.
    offsetState.floatValue += abs(delta)
    if (offsetState.floatValue >= 100f) {
        onTrigger()
        offsetState.floatValue = 0f
        true
    } else {
        false
    }
} else {
    // A leftward drag that starts from the fully closed position marks the panel open right away.
    if (delta < 0f && animatable.value == stateFloat(maxOffset)) {
        swipeState.isOpen.value = true
    }
    // The value is clamped so the panel never moves past fully open or fully closed. The snap runs
    // at once when already on the main thread, and this branch always returns false.
    val newOffset = (animatable.value + delta).coerceIn(0f, maxOffset.value)
    coroutineScope.launch(Dispatchers.Main.immediate) {
        animatable.snapTo(newOffset)
    }
    false
}
