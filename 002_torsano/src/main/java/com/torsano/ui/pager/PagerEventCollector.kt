/*
 * Starts collecting the view model's shared events in the given scope, passing each one to
 * DragEventForwarder. invoke returns right after launching.
 */
package com.torsano.ui.pager

import com.torsano.ui.pager.gestures.DragEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PagerEventCollector(
    private val activity: StoryPagerActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.sharedEventsFlow
            .onEach { DragEventForwarder(activity)(it as DragEvent) }
            .launchIn(scope)
    }
}
