/*
 * Applies the pager input toggle again for every loading value the activity's view model emits,
 * collecting in the given scope.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PagerInputToggleCollector(
    private val scope: CoroutineScope,
    private val activity: StoryPagerActivity
) {

    fun collect() {
        activity.viewModel.isLoading
            .onEach { isLoading -> PagerInputToggle(activity)(isLoading) }
            .launchIn(scope)
    }
}
