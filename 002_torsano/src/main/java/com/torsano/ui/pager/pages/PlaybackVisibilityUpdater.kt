/*
 * Clears readyFlow whenever playback or buffering is active. loadingFlow is true only while
 * playing without buffering. readyFlow is left unchanged when both inputs are false.
 */
package com.torsano.ui.pager.pages

internal class PlaybackVisibilityUpdater(
    private val viewModel: PagePlayerViewModel
) {
    suspend operator fun invoke(isPlaying: Boolean, buffering: Boolean) {
        if (buffering || isPlaying) {
            viewModel.readyFlow.value = false
        }
        viewModel.loadingFlow.value = isPlaying && !buffering
    }
}
