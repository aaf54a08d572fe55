/*
 * Runs the pager's loading-state collection only while the activity is resumed, and starts it
 * again on each resume.
 */
package com.torsano.ui.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class ResumedStateCollector(
    private val activity: StoryPagerActivity
) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            PagerInputToggleCollector(this, activity).collect()
        }
    }
}
