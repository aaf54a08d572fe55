/*
 * Sends the finish event through the view model's event flow.
 */
package com.torsano.ui.tv

internal class EmitEventAction(
    private val viewModel: ClipTvViewModel
) {
    suspend fun emit() {
        viewModel.events.emit(FinishEvent.instance)
    }
}
