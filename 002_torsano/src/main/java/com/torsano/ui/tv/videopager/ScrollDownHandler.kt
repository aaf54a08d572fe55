/*
 * Implements () -> Unit so it can serve as a plain scroll-down callback. Every step goes through
 * members of ClipTvAnalyticsServiceImpl, and the event mirrors ScrollUpHandler except that it is a
 * next-clip event.
 */
package com.torsano.ui.tv.videopager

import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl

/** Invoked when the user scrolls down; finishes the current clip and reports the scroll. */
internal class ScrollDownHandler(
  private val analytics: ClipTvAnalyticsService,
) : () -> Unit {
  /**
   * Only the ClipTvAnalyticsServiceImpl implementation works here, because the cast throws
   * ClassCastException for any other.
   */
  override fun invoke() {
    (analytics as ClipTvAnalyticsServiceImpl).apply {
      // The finish call runs first, before the page and clip are read for the event.
      finishCurrentClip()
      // A null from currentPageAndClip means no event. Otherwise page index 0 is reported as 1,
      // with no interaction properties.
      getCurrentPageAndClip()?.let { (currentPageIndex, currentClip) ->
        clipAnalyticsManager.trackNextClip(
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
