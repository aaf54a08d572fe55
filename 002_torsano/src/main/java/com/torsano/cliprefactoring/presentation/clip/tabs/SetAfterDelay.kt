/*
 * Waits 300 milliseconds, then gives the feed's view model to its volume change manager,
 * suspending the caller meanwhile.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.delay

internal class SetAfterDelay(
    private val viewModel: ClipFeedViewModel,
) {
    suspend operator fun invoke() {
        // Hands the view model to its volume change manager once the short delay has passed
        delay(300)
        viewModel.volumeChangeManager.listener = viewModel
    }
}
