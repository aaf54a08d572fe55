/*
 * Each call launches a coroutine in the given scope that runs EmitClipEventSuspend on the event
 * bus, returning without waiting.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReasonFlowLauncher(
    private val scope: CoroutineScope,
    private val reasonFlow: EventBus
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            EmitClipEventSuspend(reasonFlow).invoke()
        }
    }
}
