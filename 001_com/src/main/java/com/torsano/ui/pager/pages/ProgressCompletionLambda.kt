/*
 * Progress callback for a video page. Each tick pushes the source's progress to the page view
 * model and to the pager.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.pager.PagerViewModel
import com.torsano.ui.pager.progress.sources.AdProgressSource

internal class ProgressCompletionLambda(
    private val pageViewModel: VideoPageViewModel,
    private val progressSource: AdProgressSource,
    private val storyViewModel: PagerViewModel,
    private val pageId: String,
) : () -> Unit {
    override fun invoke() {
        pageViewModel.setProgress(progressSource.progress())
        PagerViewModel.reportProgress(storyViewModel, progressSource.progress(), pageId)

        // Progress is a fraction where 1f means finished. Reaching it stops the source, sends
        // false on its channel and reports an auto-playback open.
        if (progressSource.progress() >= 1f) {
            progressSource.isRunning = false
            progressSource.progressChannel.trySend(false)
            pageViewModel.openedHandler.onOpened(OpenedReason.STORY_AUTO_PLAYBACK)
        }
    }
}
