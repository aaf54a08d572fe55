/*
 * Starts collecting the view model's pager events in the given scope and hands each event to a new
 * PagerEventHandler for the activity.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ActivityFlowCollector(private val activity: StoryPagerActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity
            .viewModel()
            .pagerEvents
            .onEach { PagerEventHandler(activity)(it) }
            .launchIn(scope)
    }
}
