/*
 * Connects the pager's current page to dispatchClipAnalytics, passing the clip, the resolver, the
 * tracker and a per-clip state lookup.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

/**
 * Passes the clip on the current page, if any, to [dispatchClipAnalytics]
 * together with a lookup of the cached per-clip state.
 */
internal suspend fun CurrentClipSync(
  controller: PagerDpadEventResolver,
  analytics: TvAnalyticsTracker,
  feed: ClipFeedModel,
  pagerState: PagerState,
  states: Map<String, TvPlayerState>,
) {
  // current is null when the page is past the end of the feed. The lookup keeps a reference to the
  // map rather than a copy, so later entries are visible through it.
  dispatchClipAnalytics(
    controller = controller, analytics = analytics,
    current = feed.clips.getOrNull(pagerState.currentPage),
    tvStateFor = ClipStateLookup(states),
  )
}
