package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Waits 500 ms, then sets the visible state true; cancellation during the wait leaves it
 * unchanged.
 */
class DelayedTrueSetter(
    private val visibleState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        delay(500L)
        visibleState.value = true
    }
}
