/*
 * Boolean callback that restarts the panel job on true and cancels it on false. Both helpers
 * receive the panel and pending states.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PanelVisibilityHandler(
    private val visibleState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val panelState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // A true value while the visible state is false does nothing at all.
        if (value && visibleState.value) {
            restartJob(scope, panelState, pendingState)
        } else if (!value) {
            cancelJob(panelState, pendingState)
        }
    }
}
