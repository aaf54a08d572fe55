/*
 * Serves as the body of a DisposableEffect for clip watch-time tracking. On start it zeroes the
 * view model's start time and accumulated time and clears isTracking, so each entry into
 * composition counts from zero, then returns an AnalyticsDisposableHandle over the same view
 * model.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Analytics tracking effect for clip viewing duration.
 *
 * Resets the view model's tracking state when the effect starts and returns
 * a handle that is disposed when the clip leaves the composition.
 *
 * @param viewModel The clip view model whose tracking state is reset
 */
internal class ClipAnalyticsEffect(
    private val viewModel: SingleClipViewModel
) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Initialize state
        viewModel.analyticsState.startTimeMillis = 0L
        viewModel.analyticsState.accumulatedMillis = 0L
        viewModel.analyticsState.isTracking = false
        return AnalyticsDisposableHandle(viewModel)
    }
}
