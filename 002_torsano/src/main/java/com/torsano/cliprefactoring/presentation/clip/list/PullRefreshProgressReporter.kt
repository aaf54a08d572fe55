/*
 * Passes the pull-refresh state's progress value to the callback once, at the moment the block
 * runs.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
class PullRefreshProgressReporter(
    private val onProgress: (Float) -> Unit,
    private val refreshState: PullRefreshState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onProgress(refreshState.progress)
    }
}
