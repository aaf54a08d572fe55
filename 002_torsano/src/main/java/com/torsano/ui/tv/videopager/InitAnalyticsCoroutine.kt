/*
 * Keeps the feed, pager state and extras so that a coroutine can pass them to the TV analytics
 * service's init in one suspending call. run forwards them unchanged.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService

internal class InitAnalyticsCoroutine(
    private val analytics: ClipTvAnalyticsService,
    private val clipFeed: ClipFeedModel,
    private val pagerState: PagerState,
    private val extras: Map<String, Any>,
) {
    suspend fun run() {
        analytics.init(
            clipFeed = clipFeed,
            pager = pagerState,
            extras = extras,
        )
    }
}
