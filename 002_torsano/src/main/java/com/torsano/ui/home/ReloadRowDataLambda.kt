/*
 * Wraps StorytellerDataState.reloadData as a suspend function of a CoroutineScope; the scope
 * argument is never used.
 */
package com.torsano.ui.home

import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import kotlinx.coroutines.CoroutineScope

class ReloadRowDataLambda(private val state: StorytellerDataState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.reloadData()
    }
}
