/*
 * Hands updatePagerFocus the controller, the analytics service, the clip at the pager's current
 * page, and a lookup that returns a clip's ClipPageState from the id-keyed map. The lookup returns
 * null for clips whose state was never created.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService

internal class HandleCurrentClipAction(
  private val controller: PagerDpadEventResolver,
  private val analytics: ClipTvAnalyticsService,
  private val clipFeedModel: ClipFeedModel,
  private val pagerState: PagerState,
  private val clipStates: MutableMap<String, ClipPageState>,
) {
  suspend operator fun invoke() {
    // This is null when the current page has no clip. Unlike InvokeForCurrentClip, that null is
    // passed on rather than skipped.
    val currentClip = clipFeedModel.clips.getOrNull(pagerState.currentPage)
    controller.updatePagerFocus(analytics, currentClip) { clip ->
      clipStates[clip.id]
    }
  }
}
