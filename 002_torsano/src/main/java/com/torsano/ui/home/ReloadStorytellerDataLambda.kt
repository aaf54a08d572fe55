/*
 * Wraps StorytellerDataState.reloadData as a suspend function of a CoroutineScope, ignoring the
 * scope it receives.
 */
package com.torsano.ui.home

import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import kotlinx.coroutines.CoroutineScope

class ReloadStorytellerDataLambda(private val state: StorytellerDataState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.reloadData()
    }
}
