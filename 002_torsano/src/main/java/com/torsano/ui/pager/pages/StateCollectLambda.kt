/*
 * Collects the owner's poll selection flow into a FlowValueCollector until the scope is cancelled.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope

internal class StateCollectLambda(private val owner: PageFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast requires the page view model to be a PollViewModel2.
        val flow = (owner.pageViewModel.value as PollViewModel2).selectedFlow
        flow.collect(FlowValueCollector(owner))
    }
}
