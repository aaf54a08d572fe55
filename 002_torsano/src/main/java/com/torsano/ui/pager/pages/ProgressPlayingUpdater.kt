/*
 * Starts or stops the image progress source: the running flag is set first, then the same value is
 * sent on signals.
 */
package com.torsano.ui.pager.pages

internal class ProgressPlayingUpdater(private val viewModel: ImageViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(playing: Boolean) {
        viewModel.progressSource.run {
            running = playing
            signals.trySend(Unit)
        }
    }
}
