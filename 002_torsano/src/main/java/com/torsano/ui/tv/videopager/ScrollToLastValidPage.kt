/*
 * Pulls the pager back to the last clip when the current page lies past the feed's end. For
 * example, 3 clips with current page 5 scrolls to page 2, while an empty feed gives -1 and nothing
 * moves.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel

internal class ScrollToLastValidPage(
  private val clipFeedModel: ClipFeedModel,
  private val pagerState: PagerState,
) {
  suspend operator fun invoke() {
    clipFeedModel.clips.size.minus(1).takeIf { lastValidIndex ->
      lastValidIndex >= 0 && pagerState.currentPage > lastValidIndex
    }?.let { lastValidIndex ->
      pagerState.scrollToPage(lastValidIndex)
    }
  }
}
