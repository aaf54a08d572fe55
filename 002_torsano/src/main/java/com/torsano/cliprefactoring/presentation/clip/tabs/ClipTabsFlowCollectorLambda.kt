/*
 * Forwards every audio focus event from the view model to a ClipTrackingEffect, suspending while
 * collection runs.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.CoroutineScope

internal class ClipTabsFlowCollectorLambda(private val viewModel: ClipFeedViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        viewModel.audioFocusManager.events.collect(ClipTrackingEffect(viewModel))
    }
}
