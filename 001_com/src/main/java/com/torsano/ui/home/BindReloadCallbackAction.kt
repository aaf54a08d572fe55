/*
 * Builds a ReloadCallbackLambda from the view model, home id, analytics map and scope, then
 * installs it in the home state, where bind also runs it once.
 */
package com.torsano.ui.home

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

internal class BindReloadCallbackAction(
    private val state: StorytellerHomeState,
    private val viewModel: HomeViewModel,
    private val homeId: String,
    private val analyticsContext: SnapshotStateMap<*, *>,
    private val scope: CoroutineScope,
) {

    suspend operator fun invoke() {
        state.bind(ReloadCallbackLambda(viewModel, homeId, analyticsContext, scope))
    }
}
