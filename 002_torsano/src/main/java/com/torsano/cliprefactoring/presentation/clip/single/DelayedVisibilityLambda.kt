/*
 * A suspend block that waits 500 ms and then sets visibleState to true. If the scope is cancelled
 * during the delay, the state is left unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class DelayedVisibilityLambda(
    private val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(500L)
        visibleState.value = true
    }
}
