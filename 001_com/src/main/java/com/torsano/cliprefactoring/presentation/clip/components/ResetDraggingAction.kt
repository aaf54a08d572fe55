/*
 * Clears the shared dragging flag and serves as the cancel handler of a seek drag, so an aborted
 * gesture leaves no drag in progress.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState

class ResetDraggingAction(
    private val draggingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        draggingState.value = false
    }
}
