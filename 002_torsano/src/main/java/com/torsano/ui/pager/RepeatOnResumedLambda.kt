/*
 * While the activity is at least resumed, it collects the view model's dismiss events and
 * refreshes the current page for each one. Collection is cancelled below RESUMED and restarts on
 * return.
 */
package com.torsano.ui.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class RepeatOnResumedLambda(
    private val activity: StoryPagerActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val flow = activity.viewModel.value.dismissEventsFlow

            flow.collect(CurrentPageRefresher(activity))
        }
    }
}
