/*
 * Receives a PageAdLoadingResult, wraps it in LoadCategoryAdsLambda and hands it to
 * AwaitThenInvokeLambda on the main dispatcher, suspending until that finishes.
 */
package com.torsano.data

import kotlinx.coroutines.withContext

internal class LoadStoryAdsLambda(
    private val dependencies: StoryAdsDependencies,
    private val sticky: List<String>,
) : suspend (PageAdLoadingResult) -> Unit {
    override suspend operator fun invoke(result: PageAdLoadingResult) {
        // The current story's id becomes the placement stamped on each ad.
        val id = dependencies.storiesDataModel.activeStoryState.value?.id.orEmpty()
        val loadCategoryAds =
            LoadCategoryAdsLambda(
                result,
                dependencies,
                id,
                sticky,
            )
        withContext(dependencies.main) {
            AwaitThenInvokeLambda(dependencies, loadCategoryAds)()
        }
    }
}
