/*
 * In the given scope, pairs the active story with its pages, runs the pair through the ad page
 * flows and loads story ads for each result.
 */
package com.torsano.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun CoroutineScope.observeBetweenPagesAds(
    viewModel: StoryAdsDependencies,
    categories: List<String>,
) {
    // Page changes are debounced by 150 ms, so a burst of page updates yields a single pair.
    val activeStoryPair = combine(
        viewModel.storiesDataModel.activeStoryState,
        viewModel.storiesDataModel.activeStoryPagesFlow.debounce(150),
        ::Pair
    )
    val pageAdFlow = StoryAdPageFlow(AdPageEvent(activeStoryPair, viewModel, categories), viewModel)
    PageAdLoadingFlow(pageAdFlow, viewModel, categories)
        .onEach(LoadStoryAdsLambda(viewModel, categories)).launchIn(this).also {
            // Cancels the previous job and stores the new one, so one pipeline runs per view
            // model.
            viewModel.cleanJob?.cancel()
            viewModel.cleanJob = it
        }
}
