/*
 * Forwards each drag event to the activity's gesture handler, suspending until it returns.
 */
package com.torsano.ui.pager

import com.torsano.ui.pager.gestures.DragEvent

internal class DragEventForwarder(
    private val activity: StoryPagerActivity
) {
    suspend operator fun invoke(gesture: DragEvent) {
        activity.onGestureEvent(gesture)
    }
}
