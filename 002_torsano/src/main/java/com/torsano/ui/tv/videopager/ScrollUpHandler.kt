/*
 * Implements () -> Unit so it can be passed wherever a no-argument callback is expected. All the
 * work runs through members of ClipTvAnalyticsServiceImpl.
 */
package com.torsano.ui.tv.videopager

import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl

/** Invoked when the user scrolls up; finishes the current clip and reports the scroll. */
internal class ScrollUpHandler(
  private val analytics: ClipTvAnalyticsService,
) : () -> Unit {
  /**
   * The cast requires the ClipTvAnalyticsServiceImpl implementation, and any other one throws
   * ClassCastException.
   */
  override fun invoke() {
    (analytics as ClipTvAnalyticsServiceImpl).apply {
      // The current clip is finished before currentPageAndClip is read and the previous-clip event
      // is sent.
      finishCurrentClip()
      // Nothing is reported when currentPageAndClip is null. Otherwise the page index plus one is
      // sent, so page 4 reports 5, with unseen and discover false.
      getCurrentPageAndClip()?.let { (currentPageIndex, currentClip) ->
        clipAnalyticsManager.trackPreviousClip(
          currentClip,
          currentPageIndex + 1,
          collection,
          null,
          clipKey.type,
          getPageCount(),
          false,
          false,
          extras?.mapValues { it.value.toString() },
        )
      }
    }
  }
}
