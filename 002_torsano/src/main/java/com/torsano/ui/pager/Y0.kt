/*
 * Joins the repository's current story and page flows and runs the playcard updater on each
 * combined emission in the given scope.
 */
package com.torsano.ui.pager

import com.torsano.data.StoryPagerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class StoryFlowLauncher(
    private val scope: CoroutineScope,
    private val repository: StoryPagerRepository,
    private val activity: StoryPagerActivity
) {
    fun start() {
        // combine waits until both flows have emitted, then fires whenever either one changes.
        combine(repository.currentStory, repository.currentPage) { story, page ->
            StoryPlaycardUpdater(activity)(story, page)
        }
            .launchIn(scope)
    }
}
