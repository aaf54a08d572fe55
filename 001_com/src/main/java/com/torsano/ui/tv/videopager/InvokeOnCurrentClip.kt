/*
 * Looks up the pager's current page in the feed and passes that clip with its zero-based index to
 * the callback.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/** Report the clip on the current page together with its page index. */
internal fun InvokeOnCurrentClip(
  pagerState: PagerState,
  feed: ClipFeedModel,
  onCurrentClip: (ClipModel, Int) -> Unit,
) {
  val page = pagerState.currentPage
  // If the page is out of range, for example on an empty feed, this returns without calling the
  // callback.
  val clip = feed.clips.getOrNull(page) ?: return
  onCurrentClip(clip, page)
}
