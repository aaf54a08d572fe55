/*
 * Flow collector that writes each emitted Boolean into the view model state's actions as
 * isFollowed. The follow flag therefore always matches the latest value observed.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import kotlinx.coroutines.flow.FlowCollector

internal class ConfirmationDialogCollector(context: SingleClipViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onConfirmationChanged(value)
    }

    fun onConfirmationChanged(value: Boolean) {
        with(context) {
            _state.updateState { ClipActions.copy(it, false, 0, value, false, false, 0x1b) }
        }
    }

    private val context: SingleClipViewModel = context
}
