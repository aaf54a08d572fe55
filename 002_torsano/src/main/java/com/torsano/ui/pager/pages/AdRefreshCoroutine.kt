/*
 * Reacts to a boolean signal for a page player. It starts subtitle loading in the view model
 * scope, then either prepares or resumes the player depending on combinedState and storyState.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.ui.customviews.IdleViewState
import com.torsano.ui.common.TimingConfig
import kotlinx.coroutines.launch

internal class AdRefreshCoroutine(private val viewModel: PagePlayerViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        // launch returns at once, so subtitle loading runs alongside the checks below.
        viewModel.viewModelScope.launch(block = SubtitleLoadCoroutine(viewModel))
        if (viewModel.combinedState.value) {
            // Milliseconds since the delegate's lastTimestamp. A timestamp 1000 ms old gives 1000,
            // which passes the check.
            val lastInteractionTime = System.currentTimeMillis() - (viewModel.lazyDelegateProvider.value.get() as TimingConfig).lastTimestampMillis
            if (lastInteractionTime > 400) { // Skip when the delegate's last timestamp is under 400 ms old
                viewModel.storytellerPlayer.prepare(viewModel.pageId, 0, viewModel.page.isAd, IdleViewState.INSTANCE)
            }
        } else {
            // Playback resumes only when combinedState is false and storyState is true.
            if (viewModel.storyState.value) {
                viewModel.storytellerPlayer.play(null, IdleViewState.INSTANCE)
            }
        }
    }
}
