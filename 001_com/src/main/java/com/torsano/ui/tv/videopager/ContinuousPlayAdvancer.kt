/*
 * Finish handling for one clip page, built by TvClipPageContent and passed to ClipItemTV as
 * onFinished; it uses the resolver's focus holder, coroutine scope and next-page check, plus the
 * tracker's page and session data.
 */
package com.torsano.ui.tv.videopager

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.ui.tv.analytics.TvAnalyticsTracker
import kotlinx.coroutines.launch

// Runs when a clip finishes: moves to the next page when continuous play allows it,
// then records the view.
internal class ContinuousPlayAdvancer(
  private val feed: ClipFeedModel,
  private val controller: PagerDpadEventResolver,
  private val analytics: TvAnalyticsTracker,
) : () -> Unit {

  override fun invoke() {
    if (feed.continuousPlayEnabled && controller.canGoNext) {
      if (controller.canGoNext) {
        // The pager's focus is requested first; the scroll to the next page is then launched in
        // the resolver's scope, so invoke returns without waiting for it to finish.
        controller.clipTvFocusHolder.pagerFocusRequester.requestFocus()
        controller.coroutineScope.launch { scrollToNextPage(controller) }
      }
      controller.canGoNext
      analytics.markViewed()
      val prevPage = analytics.currentPage

      if (prevPage != null) {
        val (pageIdx, prevClip) = prevPage
        // The page index is reported one-based, so finishing on page 0 records 1.
        analytics.events.trackContinuousPlay(
          prevClip = prevClip,
          pageIndex = pageIdx + 1,
          source = analytics.source,
          prefersReducedMotion = null,
          type = analytics.clipKey.type,
          elapsed = analytics.elapsedDuration(),
          autoAdvanceEnabled = false,
          isActuallyPlaying = false,
          extraMap = analytics.extras,
        )
      }
    } else {
      // Without an advance, the view is still marked, but no continuous-play event is sent.
      analytics.markViewed()
    }
  }
}
