/*
 * Combines the false-filtered mute flow with the non-null stories flow, lets PagerStoriesUpdater
 * handle each pair, and collects the result, suspending while both flows stay active.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

internal class StoryStateCollectLambda(
    private val activity: StoryPagerActivity,
) {
    suspend operator fun invoke() {
        val isMuted = activity.viewModel._isMuted

        val flow = isMuted.filter { !it }.combine(
            activity.viewModel.stories.filterNotNull(),
        ) { _, stories -> PagerStoriesUpdater(activity).also { it.stories = stories }.run() }
        flow.collect()
    }
}
