/*
 * Reads the view model's eventFlow value once, when invoked, and treats it as a shared flow of
 * analytics events. It then launches collection in the given scope, passing each event to
 * CollectContinuation.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SharedEventCollector(
    private val activity: StoryPagerActivity,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.viewModel.eventFlow.value as SharedFlow<AnalyticsEvents?>)
            .onEach(CollectContinuation(activity))
            .launchIn(scope)
    }
}
