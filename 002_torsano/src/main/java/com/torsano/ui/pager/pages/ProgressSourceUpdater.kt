/*
 * Copies visibility into the progress source by setting running and sending the same value as a
 * signal.
 */
package com.torsano.ui.pager.pages

internal class ProgressSourceUpdater(
    private val viewModel: AdViewModel
) {
    fun update(visible: Boolean) {
        viewModel.progressSource.run {
            running = visible
            signals.trySend(Unit)
        }
    }
}
