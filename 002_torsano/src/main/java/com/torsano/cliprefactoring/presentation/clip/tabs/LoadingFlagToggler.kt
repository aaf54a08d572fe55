/*
 * Makes the non-skippable ads progress blink once: it sets isBlinking, waits 200 milliseconds,
 * then clears it.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.pager.CountdownBarState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class LoadingFlagToggler(
    private val viewModel: ClipFeedViewModel,
) {
    suspend operator fun invoke() {
        // Each update copies the latest state, so fields that other writers change in the meantime
        // are kept.
        viewModel.mutableState.update { state ->
            state.copy(
                nonSkippableAdsProgress = CountdownBarState.copy(state.nonSkippableAdsProgress, false, 0f, 0, true, 7)
            )
        }
        // If the calling coroutine is cancelled during this delay, the second update never runs
        // and isBlinking stays true.
        delay(200)
        viewModel.mutableState.update { state ->
            state.copy(
                nonSkippableAdsProgress = CountdownBarState.copy(state.nonSkippableAdsProgress, false, 0f, 0, false, 7)
            )
        }
    }
}
