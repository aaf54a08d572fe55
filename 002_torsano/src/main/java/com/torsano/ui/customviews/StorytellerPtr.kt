/*
 * Implements a pull-to-refresh layout that publishes how far the refresh indicator has been pulled
 * and lets horizontal swipes pass through instead of being consumed. Every layout pass turns the
 * position of the first ImageView child into a 0–1 value on dragState. Touch interception records
 * the down point, latches a horizontal-drag flag once the move passes the touch slop, and then
 * pushes each intercepted event to the motionEvent flow. Non-zero progress is written straight to
 * the flow; zero is written from a coroutine that later calls can cancel.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsano.ui.pager.gestures.MotionEventWrapper
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Pull-To-Refresh (PTR) widget used by the SDK.
 *
 * Extends [SwipeRefreshLayout] and controls motion event propagation.
 *
 * Features:
 * - Tracks pull progress for external synchronization.
 * - Forwards horizontal drag events via a [StateFlow] instead of intercepting them.
 */
class StorytellerPtr @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /** Coroutine scope for progress updates. */
    private val scope = CoroutineScope(Dispatchers.Default)

    /** Job managing the current progress update coroutine. */
    private var animationJob: Job? = null

    /** MutableStateFlow holding the refresh progress (0f-1f). */
    internal val dragProgressFlow = MutableStateFlow(0f)

    /** StateFlow exposing the refresh progress. */
    val dragState = dragProgressFlow.asStateFlow()

    /** MutableStateFlow holding wrapped motion events when the PTR does not intercept them. */
    private val motionEventFlow = MutableStateFlow<MotionEventWrapper?>(null)

    /** StateFlow exposing the latest motion event. */
    val motionEvent = motionEventFlow.asStateFlow()

    /** Tracks initial touch coordinates for detecting horizontal drag gestures. */
    private var downX = 0f
    /**
     * Reset on every ACTION_DOWN; dx and dy in later moves are measured from this point.
     */
    private var downY = 0f
    /**
     * Once set, this stays true for every later event until the next ACTION_DOWN. Those events are
     * published and are never passed to the default interception.
     */
    private var isDragging = false
    /**
     * Read from ViewConfiguration on every access, in pixels already scaled for the display
     * density.
     */
    private val touchSlop: Float
        get() = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

    /**
     * Called when the PTR layout is laid out.
     * Calculates the pull progress from the position of the refresh indicator.
     * A zero progress is published from a coroutine, any other value directly
     * to [dragProgressFlow].
     *
     * @param changed Whether the layout has changed.
     * @param left Left coordinate.
     * @param top Top coordinate.
     * @param right Right coordinate.
     * @param bottom Bottom coordinate.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // progressViewEndOffset is the divisor, so the indicator reaching that offset maps to
        // progress 1.
        val total = progressViewEndOffset
        val imageView = children.firstOrNull { it is ImageView }
        // The bottom edge of the first ImageView child gives the pulled distance. For example, top
        // -40 and height 80 give 40, and with an end offset of 200 the progress is 0.2. If there
        // is no ImageView, the distance is 0.
        var current = if (imageView != null) imageView.top + imageView.height else 0
        var progress = current.toFloat()

        progress /= total.toFloat()


        progress = progress.coerceIn(0f, 1f)
        if(progress == 0f) {
            // A zero write that is still pending is cancelled before a new one is queued, so at
            // most one is outstanding.
            animationJob?.cancel()
            animationJob = scope.launch {
                dragProgressFlow.value = progress
            }
        } else {
            // Cancelling a zero write that has not yet run stops it from replacing this non-zero
            // value.
            animationJob?.cancel()
            dragProgressFlow.value = progress
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a zero-progress write that is still pending once the view leaves the window.
        animationJob?.cancel()
    }

    /**
     * Intercepts touch events to decide whether to forward them via [motionEventFlow].
     * Once a horizontal drag beyond the touch slop is detected, the [MotionEventWrapper]
     * is emitted to the flow and the event is not intercepted, allowing other layers to handle it.
     * Otherwise, defers to the default PTR behavior.
     *
     * @param event The MotionEvent.
     * @return False if forwarded via [motionEventFlow]; otherwise the result of the default handling.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The move must be mostly sideways and longer than the slop. For example, a move
                // from (100,100) to (130,110) gives dx 30 and dy 10, which counts as dragging if
                // the slop is below 30 px.
                val dx = abs(event.x - downX)
                val dy = abs(event.y - downY)

                if (dx > dy && dx > touchSlop) {
                    isDragging = true
                }
            }
        }

        return if (isDragging) {
            // This also runs for the same ACTION_MOVE that first set the flag.
            motionEventFlow.value = MotionEventWrapper(event)
            false
        } else {
            super.onInterceptTouchEvent(event)
        }
    }
}
