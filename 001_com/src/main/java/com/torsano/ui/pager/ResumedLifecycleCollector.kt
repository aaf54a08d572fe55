/*
 * Restarts pager event collection each time the activity reaches RESUMED; repeatOnLifecycle
 * cancels it whenever the activity falls below that state.
 */
package com.torsano.ui.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope

internal class ResumedLifecycleCollector(private val activity: StoryPagerActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) { ActivityFlowCollector(activity)(this) }
    }
}
