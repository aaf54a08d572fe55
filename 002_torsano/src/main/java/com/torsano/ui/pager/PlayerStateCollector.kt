/*
 * Watches the fragment's pager view model for the current page and, for each non-null page, runs a
 * new PlaybackResumeHandler.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PlayerStateCollector(
    private val scope: CoroutineScope,
    private val fragment: StoryFragment
) {

    /**
     * Returns at once; collection runs in the given scope until that scope is cancelled.
     */
    fun collect() {
        fragment.storyPagerViewModel2.currentPage
            .filterNotNull()
            .onEach { PlaybackResumeHandler(fragment)(it) }
            .launchIn(scope)
    }
}
