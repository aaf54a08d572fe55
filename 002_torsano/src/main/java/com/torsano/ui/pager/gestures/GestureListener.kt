/*
 * Turns touch callbacks into GestureEvent values emitted on the controller's shared flow. A down
 * resets the controller's dragging flag. A mostly vertical downward scroll sets that flag, and
 * from then on every scroll emits the total vertical offset. Taps are debounced and classified as
 * left-edge and outside-media, using either a screen-space zone over the target view or a fraction
 * of the content width. Flings of at least 3 cm/s become a PageSwipe, and long presses emit
 * DismissGesture.
 */
package com.torsano.ui.pager.gestures

import android.view.MotionEvent
import com.torsano.R
import com.torsano.ui.common.BaseGestureListener
import com.torsano.ui.common.DurationUtils
import kotlin.math.abs

class GestureListener(
        val controller: GestureController
) : BaseGestureListener() {

    override fun onDown(event: MotionEvent): Boolean {
        // Reset the drag state at the start of a new potential gesture.
        controller.dragging = false
        return true
    }

    /**
     * Wall-clock time of the last accepted tap; onSingleTapUp ignores taps within 100 ms of it.
     */
    var lastTapMillis = 0L
    override fun onScroll(
            event: MotionEvent?,
            event2: MotionEvent,
            distanceX: Float,
            distanceY: Float
    ): Boolean {
        // Detect a downward swipe: positive delta means finger moved down
        var handled = false
        event?.let { start ->
            val dx = event2.rawX - start.rawX
            val dy = event2.rawY - start.rawY
            // Vertical means the vertical offset beats both the horizontal one and 2 px: dx=1,
            // dy=5 qualifies, dx=6, dy=5 does not.
            val isVertical = kotlin.math.abs(dy) > kotlin.math.abs(dx) && kotlin.math.abs(dy) > 2f
            val downwards = dy > 0
            val deltaCm = dy / controller.pixelsPerCm
            // Dragging only latches on here, so later upward moves with negative dy still emit
            // drags until the next onDown.
            if (isVertical && downwards) controller.dragging = true

            if (controller.dragging) controller.gestureEvents.tryEmit(
                    VerticalDragGesture(dy)
            )
            // Only drags are reported as consumed; other scrolls return false.
            handled = controller.dragging
            controller.loggingService.debug(
                    "onScroll handled $handled vertical=$isVertical delta[cm] = $deltaCm",
                    "GestureController"
            )
        }
        return handled
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val now = System.currentTimeMillis()
        // With lastTapMillis=1000, a tap at 1080 is dropped and one at 1101 is processed; a
        // dropped tap still returns true.
        if (now - lastTapMillis > 100) {
            lastTapMillis = now

            // Get edge threshold based on current display mode
            val edgeThresholdFraction: Float = run {
                if (!DurationUtils.isTablet(controller.context)) {
                    // Mobile: use the flat threshold value directly
                    val value = android.util.TypedValue()
                    controller.context.resources.getValue(
                            R.dimen.storyteller_story_left_edge_clickThreshold,
                            value, true
                    )
                    value.getFloat()
                } else {
                    // Tablet: calculate based on the content width
                    val displayWidth = controller.context.resources.displayMetrics.widthPixels
                    // Half of the display width not covered by the content view. A 2000 px display
                    // with 1200 px content gives 400, plus 20% of 1200 (240) is 640, a fraction of
                    // about 0.53 of the content width.
                    val mediaInset = (displayWidth - controller.contentView.measuredWidth) * 0.5f
                    val mediaFraction = 0.2f // 20% of media width
                    val mediaWidthPx = controller.contentView.measuredWidth * mediaFraction
                    (mediaInset + mediaWidthPx) / controller.contentView.width
                }
            }

            // Calculate story edge threshold in landscape mode (20% of the target view's width from its left edge)
            val videoLeftEdge = controller.targetView?.let {
                val location = IntArray(2)
                it.getLocationOnScreen(location)
                location[0] // Absolute X position of video's left edge on screen
            }
            val videoWidth = controller.targetView?.width
            
            // The landscape zone applies only on tablets.
            val isLandscapeMode = controller.context.run { DurationUtils.isTablet(this) } && 
                                 controller.context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
            
            // Left edge at 300 and width 1000 put the boundary at screen x 500.
            val storyLeftThreshold = if (isLandscapeMode && videoLeftEdge != null && videoWidth != null && videoWidth > 0) {
                videoLeftEdge + (videoWidth * 0.20f) // Absolute X position where story left edge area ends
            } else {
                null // Otherwise the normal edge threshold applies
            }

            val x = e.rawX
            
            // Use story edge threshold if in landscape mode, otherwise use normal edge threshold
            val isLeft = if (storyLeftThreshold != null) {
                x <= storyLeftThreshold
            } else {
                x <= controller.contentView.width * edgeThresholdFraction
            }

            // Check if tap is outside the target view's bounds
            val isOutsideMedia = if (videoLeftEdge != null && videoWidth != null && videoWidth > 0) {
                val videoRightEdge = videoLeftEdge + videoWidth
                x < videoLeftEdge || x > videoRightEdge
            } else {
                false
            }

            val event = TapEvent(isLeft, isOutsideMedia)
            controller.gestureEvents.tryEmit(event)
        }
        return true
    }

    /**
     * Nothing in this listener resets the controller's longPressed flag after this.
     */
    override fun onLongPress(e: MotionEvent) {
        longPressFired = true
        controller.longPressed = true
        controller.gestureEvents.tryEmit(
                DismissGesture
        )
    }

    override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
    ): Boolean {
        controller.loggingService.debug(
                "onFling vX =$velocityX  vY =$velocityY [px/s]",
                "GestureController"
        )
        // The larger velocity picks the axis, and ties count as horizontal. With density 2.0 there
        // are about 126 px/cm, so a fling needs about 378 px/s along its axis.
        val isVertical = abs(velocityX) < abs(velocityY)
        val vxCm = velocityX / controller.pixelsPerCm
        val vyCm = velocityY / controller.pixelsPerCm
        val meetsVelocityMinimum = if (isVertical) abs(vyCm) >= 3 else abs(vxCm) >= 3

        controller.loggingService.debug(
                "classifySwipe vertical=$isVertical vel=($vxCm,$vyCm)[cm/s]  meetsVelocityMinimum=$meetsVelocityMinimum",
                "GestureController"
        )

        // Positive Y, which is downward on screen, gives BOTTOM and negative gives UP; positive X
        // gives RIGHT.
        val gestureEvent: GestureEvent? = if (meetsVelocityMinimum) {
            if (isVertical) {
                if (velocityY >= 0) PageSwipe(SwipeDirection.BOTTOM) else PageSwipe(SwipeDirection.UP)
            } else {
                if (velocityX >= 0) PageSwipe(SwipeDirection.RIGHT) else PageSwipe(SwipeDirection.LEFT)
            }
        } else null

        gestureEvent?.let {
            controller.loggingService.debug(
                    "onFling gesture event $it",
                    "GestureController"
            )
            controller.gestureEvents.tryEmit(it)
            // True tells the detector the fling was consumed, which happens only when an event was
            // emitted.
            return true
        }
        return false
    }


}
