/*
 * Forwards a string into the view model's clearFlow, suspending for as long as its emit does.
 */
package com.torsano.ui.pager.pages

internal class PollStateEmitter(
    private val store: PagePlayerViewModel,
) {
    suspend fun emit(value: String) {
        store.clearFlow.emit(value)
    }
}
