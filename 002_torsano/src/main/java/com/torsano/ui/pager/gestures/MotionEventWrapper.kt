/*
 * Pairs a MotionEvent with a string id; the secondary constructor creates a random UUID id.
 */
package com.torsano.ui.pager.gestures

import android.view.MotionEvent
import java.util.UUID

data class MotionEventWrapper(
    val id: String,
    val motionEvent: MotionEvent
) {
    constructor(motionEvent: MotionEvent) : this(UUID.randomUUID().toString(), motionEvent)
}
