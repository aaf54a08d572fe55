/*
 * Draws one pager page. It finds the clip for the index, takes or creates that clip's
 * TvPlayerState in the shared map, and hands both to ClipItemTV with a start tracker and a finish
 * handler. State kept in the map outlives this instance, which is rebuilt on each page
 * composition.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

internal class TvClipPageContent(
  private val feed: ClipFeedModel,
  private val states: MutableMap<String, TvPlayerState>,
  private val pagerState: PagerState,
  private val player: ClipPlayerState,
  private val analytics: TvAnalyticsTracker,
  private val controller: PagerDpadEventResolver,
) {
  @Composable
  operator fun invoke(scope: PagerScope, page: Int) {
    // A page index past the end of the feed draws nothing.
    val clip = feed.clips.getOrNull(page) ?: return
    // The state is created once per clip id with the feed's continuous-play flag, then reused
    // whenever that clip's page is composed again.
    val tvPlayerState = states.getOrPut(clip.id) { TvPlayerState(feed.continuousPlayEnabled) }
    // Only the pager's current page is marked as selected.
    val isSelected = pagerState.currentPage == page
    // Keyed on analytics, so the same tracker instance survives recompositions until the analytics
    // object changes.
    val onClipStarted = remember(analytics) { ClipStartedTracker(analytics) }

    ClipItemTV(
      modifier = Modifier,
      clip = clip,
      isSelected = isSelected,
      playerState = player,
      tvPlayerState = tvPlayerState,
      onClipStarted = onClipStarted,
      onFinished = ContinuousPlayAdvancer(
        feed = feed, controller = controller, analytics = analytics,
      ),
    )
  }
}
