/*
 * Registers a lifecycle pause-or-dispose callback that closes the current clip's running time
 * interval in the analytics service. It looks up the clip at the pager's current page and adds the
 * elapsed time to that clip's total.
 */
package com.torsano.ui.tv.videopager

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl

internal class PauseTrackingEffect(
    scope: LifecycleResumePauseEffectScope,
    private val analytics: ClipTvAnalyticsService,
) : LifecyclePauseOrDisposeEffectResult by scope.onPauseOrDispose({
    /**
     * The cast throws unless the service is the ClipTvAnalyticsServiceImpl implementation.
     */
    val service = analytics as ClipTvAnalyticsServiceImpl
    /**
     * With no feed, or with a current page index outside the clip list, the callback returns and
     * changes nothing.
     */
    val clip =
        service.clipFeed
            ?.clips
            ?.getOrNull(service.pager.currentPage)
            ?: return@onPauseOrDispose
    val currentValueHolder = service.getSessionStatsFor(clip.id)
    if (currentValueHolder.running) {
        currentValueHolder.running = false
        // For example, a startMillis of 1000 and a current time of 4500 add 3500 ms to
        // totalMillis. Clearing the flag first keeps a second call from adding the same interval
        // again.
        currentValueHolder.totalMillis += System.currentTimeMillis() - currentValueHolder.startMillis
    }
})
