/*
 * Each call launches a coroutine in the given scope that emits ClipEvent.Reload on the bus's
 * events flow. Because emit may suspend, doing it there means the caller never waits.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReasonEmitLauncher(
    private val scope: CoroutineScope,
    private val reasonFlow: EventBus
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            reasonFlow.events.emit(ClipEvent.Reload)
        }
    }
}
