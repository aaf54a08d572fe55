/*
 * Stops and rewinds the image progress source when the flag is true, and does nothing when it is
 * false.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.StoryPagerViewModel

internal class ProgressResetUpdater(private val viewModel: ImageViewModel, private val pageState: StoryPagerViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(playing: Boolean) {
        if (playing) {
            viewModel.progressSource.run {
                running = false
                signals.trySend(Unit)
            }
            // While a share is in progress, the position is left as it is and only the running
            // flag and signal change.
            if (!pageState.shareInProgress.value) {
                viewModel.progressSource.progress = 0L
            }
        }
    }
}
