/*
 * Copies the given flag into the isMuted field of the view model state, so passing true sets
 * isMuted to true.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.flow.update

internal class FlagStateUpdater(
    private val viewModel: ClipFeedViewModel
) {
    suspend operator fun invoke(enabled: Boolean) {
        viewModel.state.update {
            it.copy(isMuted = enabled)
        }
    }
}
