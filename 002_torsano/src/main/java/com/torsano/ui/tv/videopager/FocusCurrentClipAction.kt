/*
 * Picks the clip at the pager's current page and passes it to updatePagerFocus with the resolver,
 * the analytics service and a lookup that finds each clip's page state by its id.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService

internal class FocusCurrentClipAction(
    private val resolver: PagerDpadEventResolver,
    private val analytics: ClipTvAnalyticsService,
    private val feed: ClipFeedModel,
    private val pagerState: PagerState,
    private val clipStates: Map<String, ClipPageState>
) {
    suspend fun syncFocus() {
        // getOrNull gives null instead of throwing when the current page lies past the end of the
        // feed's clips, including an empty feed.
        val clip = feed.clips.getOrNull(pagerState.currentPage)
        resolver.updatePagerFocus(analytics, clip) { findClipState(clipStates, it) }
    }

    private companion object {
        fun findClipState(
            clipStates: Map<String, ClipPageState>,
            clip: ClipModel
        ): ClipPageState? {
            return clipStates[clip.id]
        }
    }
}
