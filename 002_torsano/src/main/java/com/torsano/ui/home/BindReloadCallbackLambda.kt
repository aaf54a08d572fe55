/*
 * Binds a home reload to a StorytellerHomeState. Each reload runs StorytellerHome.reloadData with
 * the captured view model, home id, state map and scope.
 */
package com.torsano.ui.home

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

class BindReloadCallbackLambda(
    private val state: StorytellerHomeState,
    private val viewModel: HomeViewModel,
    private val homeId: String,
    private val stateMap: SnapshotStateMap<String, String?>,
    private val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // bind calls the callback straight away, so invoking this lambda starts the first load.
        state.bind {
            // this.scope is the constructor's scope, not the invoke parameter, so later reloads
            // run in the scope captured at construction.
            reloadHome(viewModel, homeId, stateMap, this.scope)
        }
    }

    companion object {
        fun reloadHome(
            viewModel: HomeViewModel,
            homeId: String,
            stateMap: SnapshotStateMap<String, String?>,
            scope: CoroutineScope
        ) {
            StorytellerHome.reloadData(viewModel, homeId, stateMap, scope)
        }
    }
}
