/*
 * Reads the host's story data source and its ad dependencies, then runs LoadAdsCoroutine over the
 * data source's stories inside a coroutineScope, suspending until it finishes.
 */
package com.torsano.ui.pager

import com.torsano.data.LoadAdsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class PreloadStoriesLambda(
    private val activity: StoryPagerActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val dataSource = (activity as StoryPagerHost).storyDataSource.value
        val deps = dataSource.storyAdsDependencies.value
        coroutineScope(
            LoadAdsCoroutine(deps, dataSource.stories)
        )
    }
}
