/*
 * Restarts the subtitle pipeline: it builds a flow from the time-tagged items, drops consecutive
 * repeats, hands each value to the page and sends errors to the owner.
 */
package com.torsano.ui.customviews

import com.torsano.ui.pager.pages.PollStateEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class PlaybackFlowRestarter(
    private val owner: StorytellerPlayerImpl,
    private val items: List<TimeContextedItem>,
    private val page: PollStateEmitter,
) {

    fun restart(scope: CoroutineScope) {
        scope.launch {
            flow(SubtitleFlowCollector(this, items, owner))
                .distinctUntilChanged()
                .onEach(SubtitleTextDispatcher(page))
                .catch(SubtitleErrorHandler(owner))
                .launchIn(this)
        }.also {
            // The job is stored as the owner's pauseJob, and the previous one is cancelled only
            // after the new one has been launched.
            owner.pauseJob?.cancel()
            owner.pauseJob = it
        }
    }
}
