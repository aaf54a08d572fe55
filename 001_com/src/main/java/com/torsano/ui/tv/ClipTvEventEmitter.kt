/*
 * Emits the closed event into the view model's event flow.
 */
package com.torsano.ui.tv

internal class ClipTvEventEmitter(
    private val viewModel: ClipTvViewModel,
) {
    suspend fun emitClosedEvent() {
        viewModel.mutableEvents.emit(value = ClipTvClosedEvent)
    }
}
