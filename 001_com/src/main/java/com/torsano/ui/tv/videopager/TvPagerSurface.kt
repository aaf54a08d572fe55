/*
 * Places the vertical pager in a Box and composes each page through TvClipPageContent, sharing one
 * state map, player and resolver across all pages.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

/**
 * The [VerticalPager] surface for the TV clip feed: one
 * [TvClipPageContent] per page, keyed by clip id.
 */
@Composable
internal fun BoxScope.TvPagerSurface(
  pagerState: PagerState,
  feed: ClipFeedModel,
  states: MutableMap<String, TvPlayerState>,
  player: ClipPlayerState,
  analytics: TvAnalyticsTracker,
  controller: PagerDpadEventResolver,
) {
  // Keys come from ClipIdAtPage, so a page stays tied to its clip when the feed reorders. Per-clip
  // state lives in the shared map, which is why a new TvClipPageContent can be built on every
  // call.
  VerticalPager(
    state = pagerState,
    key = ClipIdAtPage(feed),
  ) { page ->
    TvClipPageContent(feed, states, pagerState, player, analytics, controller)(this, page)
  }
}
