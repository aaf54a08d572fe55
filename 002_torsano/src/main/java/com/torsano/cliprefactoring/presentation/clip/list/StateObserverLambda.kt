/*
 * Passes the state's current settings theme to a callback when launched as a coroutine block.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.State
import com.torsano.domain.entities.theme.builders.UiTheme
import kotlinx.coroutines.CoroutineScope

internal class StateObserverLambda(
    private val callback: (UiTheme.Theme?) -> Unit,
    private val state: State<ClipListState>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reads state.value once per invocation, so the callback sees a single snapshot and may
        // receive null.
        callback(state.value.settingsTheme)
    }
}
