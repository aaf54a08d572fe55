/*
 * When a page becomes visible, stops the progress source and sends a false signal, leaving it
 * untouched when hidden.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.StoryPagerViewModel

internal class ProgressSourceReset(
    private val viewModel: AdViewModel,
    private val pagerFlags: StoryPagerViewModel
) {
    fun reset(visible: Boolean) {
        if (visible) {
            viewModel.progressSource.run {
                running = false
                signals.trySend(Unit)
                // Progress is kept while a share is in progress; otherwise it is reset to zero.
                if (!pagerFlags.shareInProgress.value)
                    progress = 0L
            }
        }
    }
}
