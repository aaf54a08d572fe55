/*
 * Combines two adapted flows and a boolean state flow into triples and passes each one to a new
 * PagerSyncAction.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal class CombinedStateCollector(
    private val firstFlow: FlowMapper,
    private val secondFlow: FalseValueFilterFlow,
    private val stateFlow: MutableStateFlow<Boolean>,
    private val fragment: StoryFragment
) {
    suspend fun collect(scope: CoroutineScope) {
        combine(
            firstFlow, secondFlow, stateFlow, TripleCombiner()
        ).collectLatest { triple ->
            PagerSyncAction(scope, fragment).invoke(triple)
        }
    }
}
