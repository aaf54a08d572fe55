/*
 * On pause or dispose, stops timing the clip on the pager's current page and adds the elapsed
 * interval to that clip's total.
 */
package com.torsano.ui.tv.videopager

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

internal class PauseTrackingEffect(
    scope: LifecycleResumePauseEffectScope,
    private val analytics: TvAnalyticsTracker,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        val currentClip = analytics.clipFeed?.clips?.getOrNull(analytics.pager.currentPage)
        if (currentClip != null) {
            val tracking = analytics.getTracking(clipId = currentClip.id)

            // The playing check keeps a repeated pause from counting twice; started at 1,000 and
            // paused at 4,500, totalMillis grows by 3,500.
            if (tracking.playing) {
                tracking.playing = false
                tracking.totalMillis += System.currentTimeMillis() - tracking.startMillis
            }
        }
    }
}
