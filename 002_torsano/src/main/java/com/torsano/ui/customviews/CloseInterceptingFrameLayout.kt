/*
 * Every touch event headed for the children first passes through a gesture detector that uses this
 * view as its listener. The callbacks only set the closeRequested flag, and onInterceptTouchEvent
 * consumes it, so all four constructors must build the detector the same way.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat

/**
 * A [FrameLayout] that intercepts the touch stream once a downward scroll is detected.
 */
class CloseInterceptingFrameLayout : FrameLayout, GestureDetector.OnGestureListener {

    private val gestureDetector: GestureDetectorCompat
    private var closeRequested = false

    constructor(context: Context) : super(context) {
        gestureDetector = createGestureDetector()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        gestureDetector = createGestureDetector()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defRes: Int) : super(context, attributeSet, defRes) {
        gestureDetector = createGestureDetector()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defRes: Int, defStyle: Int) : super(context, attributeSet, defRes, defStyle) {
        gestureDetector = createGestureDetector()
    }

    private fun createGestureDetector(): GestureDetectorCompat =
        GestureDetectorCompat(context, this).apply {
            // Long press is turned off so that holding a finger still never triggers onLongPress.
            setIsLongpressEnabled(false)
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return if (closeRequested) {
            // Resetting the flag here makes interception one-shot; a later gesture needs another
            // downward scroll before the children lose events again.
            closeRequested = false
            true
        } else {
            false
        }
    }

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // distanceY is the previous y minus the current y, so a negative value means the finger
        // moved down; for example, moving from 500 to 520 gives -20.
        if (distanceY < 0) {
            closeRequested = true
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
}
