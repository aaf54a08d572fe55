/*
 * Holds the shared gesture state and wiring: the listener reads context, density and views from
 * here, writes the dragging and longPressed flags, and emits into gestureEvents. Properties
 * initialise in declaration order, so all of these exist before the listener and detector are
 * built. The single extra buffer slot that drops the oldest event means tryEmit always succeeds.
 */
package com.torsano.ui.pager.gestures

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import com.torsano.data.platform.BaseLogger
import com.torsano.ui.common.PagerGestureDetector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The GestureController interprets touch interaction for the story pager.
 *
 * Responsibilities:
 *  • Emit [GestureEvent]s (tap, swipe, long‑press, vertical drag) through [GestureController.gestureEvents].
 *  • Manage internal gesture state (dragging, long-press).
 *
 * @param contentView The view whose size and parent are used while handling gestures.
 * @param loggingService Logger abstraction for debugging gesture processing.
 * @param targetView Optional view used for coordinate mapping of taps.
 */
class GestureController(
    val contentView: View,
    val loggingService: BaseLogger,
    val targetView: View?,
) {

    companion object

    internal val context: Context = contentView.context

    /**
     * Density times 160 gives dots per inch, and dividing by 2.54 gives pixels per centimetre:
     * density 3.0 gives 480 dpi, about 189 px/cm.
     */
    internal val pixelsPerCm: Double = run {
        val dpi = context.resources.displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT
        dpi / 2.54 // pixels per centimetre
    }

    // Gesture events emitted to observers
    internal val gestureEvents = MutableSharedFlow<GestureEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // Set once a long press has fired
    internal var longPressed = false

    /**
     * Acts only on changes. False to true stops the parent intercepting touches, and true to false
     * emits ScrollEnd and hands touches back. Assigning the same value does nothing.
     */
    internal var dragging = false
        set(value) {
            if (!field && value) contentView.parent.requestDisallowInterceptTouchEvent(true) // Disable the parent from capturing touch events
            if (field && !value) {
                gestureEvents.tryEmit(ScrollEnd)
                contentView.parent.requestDisallowInterceptTouchEvent(false) // Re-enable parent to get touch events
            }
            field = value
        }

    val gestureListener = GestureListener(this@GestureController)
    val gestureDetector = PagerGestureDetector(context, gestureListener)

    var pendingFlag = false

}
