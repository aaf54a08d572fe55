/*
 * Gesture callback base that holds the long-press flag PagerGestureDetector clears on touch up,
 * and ignores show-press.
 */
package com.torsano.ui.common

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Callback for [PagerGestureDetector].
 */
abstract class BaseGestureListener : GestureDetector.OnGestureListener {
    var longPressFired = false

    final override fun onShowPress(e: MotionEvent) {
        // No show-press feedback.
    }
}
