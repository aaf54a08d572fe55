/*
 * Observes the pager view model's ad countdown state in a lifecycle-aware way and draws the ad
 * progress bar only while that state reports visible.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.ui.pager.progress.StoryAdCountdownBar

internal class AdCountdownBarContent(private val fragment: StoryFragment) {
    @Composable
    operator fun invoke() {
        val viewModel = fragment.storyViewModel
        val state = viewModel.overlayState.collectAsStateWithLifecycle()
        if (state.value.shouldShowProgress)
            StoryAdCountdownBar(state.value)
    }
}
