/*
 * Gesture event for a fling, carrying the swipe direction picked by the listener.
 */
package com.torsano.ui.pager.gestures

data class PageSwipe(
        val direction: SwipeDirection
) : GestureEvent()
