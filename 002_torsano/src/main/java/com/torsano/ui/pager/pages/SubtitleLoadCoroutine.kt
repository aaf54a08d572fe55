/*
 * Starts or stops subtitles for a page. Subtitles load only when three things hold: the stored
 * clip-subtitle setting is on, the subtitle state flow currently reports true, and combinedState2
 * is true. Otherwise the player's subtitle job is torn down and clearFlow emits.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.subtitle.ClipSubtitle
import com.torsano.ui.customviews.PlaybackFlowRestarter
import com.torsano.ui.customviews.StorytellerPlayerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

internal class SubtitleLoadCoroutine(
    private val viewModel: PagePlayerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.storyViewModel.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()) {
            // first() suspends until the flow yields a value and then reads only that one value,
            // so later changes are not tracked here.
            val subtitleEnabled = viewModel.storyViewModel.subtitlesEnabled.first()
            if (subtitleEnabled && viewModel.combinedState2.value) {
                val pageSubtitleUrl = viewModel.page.subtitleUrl
                val subtitles = viewModel.storyViewModel.subtitleUseCase(pageSubtitleUrl).filterIsInstance<ClipSubtitle>()
                val player = viewModel.storytellerPlayer as StorytellerPlayerImpl
                // coroutineScope suspends until the restarted subtitle flow and its children
                // finish, and the return skips the teardown below.
                coroutineScope { PlaybackFlowRestarter(player, subtitles, PollStateEmitter(viewModel)).restart(this) }
                return
            }
        }

        // Subtitles are off: stop the running subtitle job and clear the shown text
        val player = viewModel.storytellerPlayer as StorytellerPlayerImpl
        player.pauseJob?.cancel()
        // Dropping the reference after cancel means a later pass finds no job to cancel again.
        player.pauseJob = null
        viewModel.clearFlow.emit("")
    }
}
