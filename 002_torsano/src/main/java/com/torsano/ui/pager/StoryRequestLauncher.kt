/*
 * Starts collecting the page navigator's story change requests in the given scope. launchIn
 * returns at once, and collection lasts until that scope is cancelled.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class StoryRequestLauncher(private val activity: StoryPagerActivity) {

    operator suspend fun invoke(coroutineScope: CoroutineScope) {
        activity.viewModel.preloader.value.storyChangeRequests
            .onEach { changeRequest ->
                val collector = NavRequestCollector(activity)
                // Each request gets a new collector and is handled fully before the next one is
                // taken.
                collector.invoke(changeRequest)
            }
            .launchIn(coroutineScope)
    }
}
