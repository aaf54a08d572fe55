/*
 * Keeps the pager's current page within the feed after the clip list shrinks.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel

/** If the feed shrank under us, pull the pager back onto a real page. */
internal suspend fun ScrollToLastPageIfNeeded(
  feed: ClipFeedModel,
  pagerState: PagerState,
) {
  val lastIndex = feed.clips.lastIndex
  // An empty feed gives -1, so no scroll happens; with 3 clips and current page 5, the pager
  // scrolls to page 2.
  if (lastIndex >= 0 && pagerState.currentPage > lastIndex) {
    pagerState.scrollToPage(lastIndex)
  }
}
