/*
 * Events the GestureListener emits on GestureController.gestureEvents: taps, flings (PageSwipe),
 * long presses (DismissGesture, then LongPressEndEvent on release) and vertical drags, which end
 * with ScrollEnd.
 */
package com.torsano.ui.pager.gestures

abstract class GestureEvent

enum class SwipeDirection { UP, BOTTOM, LEFT, RIGHT }

data class TapEvent(
    val isLeft: Boolean,
    val isOutsideMedia: Boolean
) : GestureEvent()

object DismissGesture : GestureEvent()

abstract class DragEvent : GestureEvent()

object ScrollEnd : DragEvent()

object LongPressEndEvent : GestureEvent()
