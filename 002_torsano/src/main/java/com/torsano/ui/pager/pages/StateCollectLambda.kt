/*
 * Collects the owner's poll selection flow into a PageIdChangedLambda until the scope is cancelled.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope

internal class StateCollectLambda(private val owner: PageFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = owner.pageViewModel.selectedFlow
        flow.collect { PageIdChangedLambda(owner)(it) }
    }
}
