/*
 * Extends GestureDetector so that lifting the finger after a long press ends that press here. It
 * clears the long-press flags, emits a LongPressEndEvent and skips the base detector. Any other
 * ACTION_UP ends the controller's drag before the base detector handles it.
 */
package com.torsano.ui.common

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import com.torsano.ui.pager.gestures.LongPressEndEvent
import com.torsano.ui.pager.gestures.GestureListener

/**
 * Gesture detector that also handles the end of a long press on touch up.
 */
class PagerGestureDetector(
    context: Context,
    private val gestureListener: GestureListener,
) : GestureDetector(context, gestureListener) {

    private val active = true

    init {
        setIsLongpressEnabled(true)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!active) return true
        if (ev.action == MotionEvent.ACTION_UP) {
            if (gestureListener.longPressFired) {
                gestureListener.controller.longPressed = false
                gestureListener.longPressFired = false
                gestureListener.controller.gestureEvents.tryEmit(LongPressEndEvent)
                return true
            }

            gestureListener.controller.dragging = false
        }
        return super.onTouchEvent(ev)
    }
}
