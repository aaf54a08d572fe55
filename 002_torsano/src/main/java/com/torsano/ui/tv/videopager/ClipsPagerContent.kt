/*
 * Builds the TV vertical pager. Each page is keyed by the id of the clip at its index and drawn by
 * a ClipsPageContent. That ClipsPageContent shares this class's pager state, clip-state map,
 * player, analytics and controller, so page bodies read and write the same per-clip states.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.player.PlayerController
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService

internal class ClipsPagerContent(
  private val pagerState: PagerState,
  private val clipFeedModel: ClipFeedModel,
  private val clipStates: MutableMap<String, ClipPageState>,
  private val player: PlayerController,
  private val analytics: ClipTvAnalyticsService,
  private val controller: PagerDpadEventResolver,
) {
  @Composable
  operator fun invoke(scope: BoxScope) {
    renderContent(scope)
  }

  @Composable
  private fun renderContent(scope: BoxScope) {
    // The key lambda is remembered per clipFeedModel, so only a new feed yields a new lambda.
    val keyFor = remember(clipFeedModel) {
      { index: Int -> clipIdAt(clipFeedModel, index) }
    }
    // A new ClipsPageContent is built on each recomposition. It holds nothing beyond its
    // constructor arguments.
    val pageContent = ClipsPageContent(
      clipFeedModel = clipFeedModel,
      clipStates = clipStates,
      pagerState = pagerState,
      player = player,
      analytics = analytics,
      controller = controller,
    )
    VerticalPager(
      state = pagerState,
      modifier = Modifier,
      key = keyFor,
    ) { page -> pageContent(this, page) }
  }

  companion object {
    /**
     * An index with no clip gets a synthetic key, for example index 7 gives fallback_7.
     */
    private fun clipIdAt(clipFeedModel: ClipFeedModel, index: Int): Any =
      clipFeedModel.clips.getOrNull(index)?.id ?: "fallback_$index"
  }
}
