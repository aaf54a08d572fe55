/*
 * On resume, starts timing the clip on the current page, then returns a PauseTrackingEffect that
 * closes the interval.
 */
package com.torsano.ui.tv.videopager

import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

internal class ResumeTrackingEffect(
    private val analytics: TvAnalyticsTracker,
) : (LifecycleResumePauseEffectScope) -> PauseTrackingEffect {
    override fun invoke(scope: LifecycleResumePauseEffectScope): PauseTrackingEffect {
        // A missing feed, or a page index past the end of the clips list, makes the resume step a
        // no-op.
        val currentClip = analytics.clipFeed?.clips?.getOrNull(analytics.pager.currentPage)
        if (currentClip != null) {
            val tracking = analytics.getTracking(clipId = currentClip.id)

            // Leaving an already playing clip alone keeps its earlier startMillis, so no time is
            // lost.
            if (!tracking.playing) {
                tracking.playing = true
                tracking.startMillis = System.currentTimeMillis()
            }
        }

        return PauseTrackingEffect(scope, analytics)
    }
}
