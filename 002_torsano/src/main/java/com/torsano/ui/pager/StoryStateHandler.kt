/*
 * Passes one pager event to the activity's handleEvent when run is called.
 */
package com.torsano.ui.pager

internal class StoryStateHandler(
    private val item: StoryPagerEvent,
    private val activity: StoryPagerActivity,
) {
    fun run() {
        activity.handleEvent(item)
    }
}
