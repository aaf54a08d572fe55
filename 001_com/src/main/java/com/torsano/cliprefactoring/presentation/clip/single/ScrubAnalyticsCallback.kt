/*
 * Records each scrub for later exit tracking and reports it to clip analytics. It stores the scrub
 * time and target position in the view model's scrub tracker, which TrackClipExit reads to decide
 * whether a clip was finished by scrubbing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.ui.common.LifecycleUtils

internal class ScrubAnalyticsCallback(
    private val viewModel: SingleClipViewModel,
) : (Long, Long, String) -> (Unit) {
    override fun invoke(
        from: Long,
        to: Long,
        direction: String,
    ) {
        viewModel.scrubTracker.lastScrubTimeMs = System.currentTimeMillis()
        viewModel.scrubTracker.positionMs = to
        if (viewModel.scrubTracker.durationMs == 0L) {
            viewModel.scrubTracker.durationMs =
                (LifecycleUtils.normalizeDuration(viewModel.clip.duration) * 1000).toLong()
        }
        viewModel.clipAnalytics.trackClipScrub(
            clip = viewModel.clip,
            view_position = viewModel.clip.currentPosition,
            fromMs = from,
            toMs = to,
            direction = direction,
            collectionId = viewModel.clipKey.collection,
            search = viewModel.searchInput,
            type = viewModel.clipKey.type,
            index = viewModel.pageIndex,
            captionsOnClip = viewModel.clip.captionEnabled,
            fullscreen = viewModel.isLongScreen(),
            analyticsParams = viewModel.analyticsParams,
        )
    }
}
