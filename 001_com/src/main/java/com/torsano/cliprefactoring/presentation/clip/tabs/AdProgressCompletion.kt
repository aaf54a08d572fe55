/*
 * Works as a progress callback for a non-skippable ad. Each call pushes elapsed time, duration and
 * the enabled flag to the view model, and once elapsed reaches the duration it marks ads
 * completed.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.settings.entities.NonSkippableAdsConfig
import com.torsano.ui.pager.progress.sources.AdProgressSource

internal class AdProgressCompletion(
    private val viewModel: ClipFeedViewModel,
    private val progress: AdProgressSource,
    private val durationMillis: Long,
    private val adsConfig: NonSkippableAdsConfig
) : () -> Unit {
    override fun invoke() {
        viewModel.updateAdProgress(progress.elapsedMillis, durationMillis, adsConfig.enabled)
        if (progress.elapsedMillis >= durationMillis) {
            // The flag is set before onAdsCompleted runs, so that method already sees it as true.
            viewModel.adsCompleted = true
            viewModel.onAdsCompleted()
        }
    }
}
