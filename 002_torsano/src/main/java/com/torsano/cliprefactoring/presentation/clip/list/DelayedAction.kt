/*
 * Waits half a second and then runs the callback; if the coroutine is cancelled during the wait,
 * the callback never runs.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedAction(
    private val onDelayed: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        onDelayed()
    }
}
