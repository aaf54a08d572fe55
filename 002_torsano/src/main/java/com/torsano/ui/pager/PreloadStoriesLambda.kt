/*
 * Reads the host's story data source and its ad dependencies, then runs loadAdsCoroutine over the
 * data source's categories inside a coroutineScope, suspending until it finishes.
 */
package com.torsano.ui.pager

import com.torsano.data.StoryAdsDependencies
import com.torsano.data.loadAdsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class PreloadStoriesLambda(
    private val activity: StoryPagerActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val dataSource = (activity as StoryPagerHost).storyDataSource.value
        val deps = dataSource.adsDependenciesFlow.value as StoryAdsDependencies
        coroutineScope {
            loadAdsCoroutine(deps, dataSource.categories)
        }
    }
}
