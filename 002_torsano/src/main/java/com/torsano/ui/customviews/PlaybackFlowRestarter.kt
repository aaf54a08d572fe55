/*
 * Restarts the subtitle pipeline: it builds a flow from the time-tagged items, drops consecutive
 * repeats, hands each value to the page and sends errors to the owner.
 */
package com.torsano.ui.customviews

import com.torsano.domain.subtitle.ClipSubtitle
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
    private val items: List<ClipSubtitle>,
    private val page: PollStateEmitter,
) {

    fun restart(scope: CoroutineScope) {
        scope.launch {
            val scope = this
            flow { SubtitleFlowCollector(scope, items, owner).collect(this) }
                .distinctUntilChanged()
                .onEach { SubtitleTextDispatcher(page).dispatch(it) }
                .catch { SubtitleErrorHandler(owner).handle(this, it) }
                .launchIn(this)
        }.also {
            // The job is stored as the owner's pauseJob, and the previous one is cancelled only
            // after the new one has been launched.
            owner.pauseJob?.cancel()
            owner.pauseJob = it
        }
    }
}
