/*
 * Defers handing the view model to the pager controller by a fixed pause.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.delay

/**
 * Waits 300 ms, then hands this view model to the pager controller.
 */
private suspend fun ClipFeedViewModel.assignViewModelAfterDelay() {
    // If the calling coroutine is cancelled during the delay, the assignment is skipped.
    delay(300)
    pagerController.viewModel = this
}
