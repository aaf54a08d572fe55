/*
 * Back handling: marks the view, reports a back-button close for the tracked page if there is one,
 * then finishes the activity. The context must be a ClipTvActivity, because the cast throws
 * otherwise.
 */
package com.torsano.ui.tv.videopager

import android.content.Context
import com.torsano.domain.entities.ClosedReason
import com.torsano.ui.tv.ClipTvActivity
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

/** Back handling: track a back-button close for the current clip, if any, then finish the activity. */
internal class BackPressCloser(
  private val analytics: TvAnalyticsTracker,
  private val context: Context,
) : () -> Unit {
  override fun invoke() {
    analytics.markViewed()
    // The activity closes whether or not a page was recorded.
    val pair = analytics.currentPage
    if (pair != null) {
      val (idx, clip) = pair
      // The page index is sent one-based, tapped-previous is always 0, and elapsedMs is wall-clock
      // time since the session started, converted to Float.
      analytics.events.trackBackPress(
        clip = clip,
        pageIndex = idx + 1,
        closedReason = ClosedReason.BACK_BUTTON_TAPPED,
        watchedCount = analytics.watchedClipCount,
        tappedPrevCount = 0,
        elapsedMs = (System.currentTimeMillis() - analytics.sessionStartMs).toFloat(),
        source = analytics.source,
        prefersReducedMotion = null,
        type = analytics.clipKey.type,
        elapsedDuration = analytics.elapsedDuration(),
        autoAdvanceEnabled = false,
        isActuallyPlaying = false,
        extraMap = analytics.extras,
      )
    }
    (context as ClipTvActivity).finish()
  }
}
