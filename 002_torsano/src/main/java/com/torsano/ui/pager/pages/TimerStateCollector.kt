/*
 * Stops the quiz page's progress timer on every true emission (the page left) and signals its
 * channel; false emissions do nothing.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class TimerStateCollector(
    private val pageHost: StoryPagerViewModel,
    private val pageModel: QuizViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // During a share the progress so far is kept; otherwise duration is reset to the page's
            // duration times 1000 (5 gives 5000) and progress to 0.
            if (!pageHost.shareInProgress.value) {
                pageModel.progressTimer.duration = pageModel.page.duration * 1000L
                pageModel.progressTimer.progress = 0
            }
            pageModel.progressTimer.running = false
            pageModel.progressTimer.signals.trySend(Unit)
        }
    }
}
