/*
 * Stores the analytics tracker, clip feed, pager state and extras, so that invoking the object
 * suspends in analytics.init with exactly those values.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

internal class ClipViewTracker(
    private val analytics: TvAnalyticsTracker,
    private val clipFeed: ClipFeedModel,
    private val pager: PagerState,
    private val extras: Map<String, Any>,
) {

    internal suspend operator fun invoke() {
        analytics.init(
            clipFeed = clipFeed,
            pager = pager,
            extras = extras
        )
    }
}
