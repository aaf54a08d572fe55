/*
 * Replaces the actions of a ClipState flow. It retries compare-and-set until no concurrent write
 * gets in between, so update may run more than once.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import kotlinx.coroutines.flow.MutableStateFlow

internal fun MutableStateFlow<ClipState>.updateState(update: (currentState: ClipActions) -> ClipActions) {
    while (true) {
        val currentState = this.value
        if (this.compareAndSet(currentState, currentState.copy(actions = update(currentState.actions)))) return
    }
}
