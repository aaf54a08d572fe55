/*
 * Reads page-change requests from the fragment's ad state as a page navigator, then launches a
 * flow in the given scope that passes each request to PageSelectionHandler.
 */
package com.torsano.ui.pager

import com.torsano.data.PageNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SharedFlowCollectLambda(private val viewModel: StoryFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val pageChangeRequests = (viewModel.adState.value as PageNavigator).pageChangeRequests
        PageChangeRequestFlow(pageChangeRequests, viewModel)
            .onEach(PageSelectionHandler(viewModel)::invoke)
            .launchIn(scope)
    }
}
