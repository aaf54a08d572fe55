/*
 * Renders one page of the TV vertical clip pager. It looks up the clip for the page index, gets or
 * creates that clip's ClipPageState in the id-keyed map, and passes both to ClipItemTV along with
 * whether the page is the pager's current one. ClipItemTV receives two companion lambdas, for clip
 * start and for page reached. Together they drive playback analytics and, under continuous play,
 * the step to the next page.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlayerController
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl

import kotlinx.coroutines.launch

internal class ClipsPageContent(
  private val clipFeedModel: ClipFeedModel,
  private val clipStates: MutableMap<String, ClipPageState>,
  private val pagerState: PagerState,
  private val player: PlayerController,
  private val analytics: ClipTvAnalyticsService,
  private val controller: PagerDpadEventResolver,
) {
  @Composable
  operator fun invoke(scope: PagerScope, page: Int) {
    renderPage(scope, page)
  }

  @Composable
  private fun renderPage(scope: PagerScope, page: Int) {
    // A page index past the end of clips, or negative, renders nothing.
    val clip = clipFeedModel.clips.getOrNull(page) ?: return
    val id = clip.id
    // State is created once per clip id and seeded with continuousPlayEnabled as it is at first
    // render, so later changes to that flag never reach an existing entry.
    val state = clipStates.getOrPut(id) { ClipPageState(clipFeedModel.continuousPlayEnabled) }
    val isCurrent = pagerState.currentPage == page
    ClipItemTV(
      modifier = Modifier,
      clip = clip,
      autoPlay = isCurrent,
      exoPlayerService = player,
      tvClipStateHolder = state,
      onPlayerStarted = remember(analytics) { { c: ClipModel, p: ExoPlayer -> onClipStarted(analytics, c, p) } },
      onPlaybackEnded = remember(clipFeedModel, controller, analytics) {
        { onClipPageReached(clipFeedModel, controller, analytics) }
      },
    )
  }

  companion object {
    /**
     * The cast requires the ClipTvAnalyticsServiceImpl implementation, and any other one throws
     * ClassCastException. When clipFeed is null, the start is not tracked.
     */
    private val onClipStarted = { analytics: ClipTvAnalyticsService, clip: ClipModel, player: ExoPlayer ->
      analytics as ClipTvAnalyticsServiceImpl
      if (analytics.clipFeed != null) {
        analytics.playbackAnalyticsUseCase.trackPlaybackStarted(clip, player, analytics.extras)
      }
      Unit
    }

    private val onClipPageReached = { clipFeedModel: ClipFeedModel, controller: PagerDpadEventResolver, analytics: ClipTvAnalyticsService ->
      // With continuous play and room to scroll, move on to the next clip and report it;
      // otherwise only finish the current clip.
      if (clipFeedModel.continuousPlayEnabled && controller.canScrollForward()) {
        if (controller.canScrollForward()) {
          // Focus goes to the shared focus holder first. The scroll is then launched on the
          // controller's coroutine scope, so this callback returns before the scroll ends.
          controller.clipTvFocusHolder.pagerFocusRequester.requestFocus()
          controller.coroutineScope.launch { NextPageScroller(controller).scrollNext() }
        }
        controller.canScrollForward().let { _ ->
          analytics as ClipTvAnalyticsServiceImpl
          // The current clip is finished before the next-clip event is sent.
          analytics.finishCurrentClip()
          analytics.getCurrentPageAndClip()?.let { (currentPageIndex, currentClip) ->
            val nextClipIndex = currentPageIndex + 1
            analytics.clipAnalyticsManager.trackNextClip(
              currentClip,
              nextClipIndex,
              analytics.collection,
              null,
              analytics.clipKey.type,
              analytics.getPageCount(),
              false,
              false,
              analytics.extras?.mapValues { it.value.toString() },
            )
          }
        }
      } else {
        (analytics as ClipTvAnalyticsServiceImpl).finishCurrentClip()
      }
      Unit
    }
  }
}
