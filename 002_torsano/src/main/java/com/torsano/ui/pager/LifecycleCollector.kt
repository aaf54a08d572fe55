/*
 * Runs the audio focus collection only while the activity is resumed, cancelling it on pause and
 * starting it again on resume.
 */
package com.torsano.ui.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class LifecycleCollector(
    private val activity: StoryPagerActivity
) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ThemeStateCollector(activity).collect(this)
        }
    }
}
