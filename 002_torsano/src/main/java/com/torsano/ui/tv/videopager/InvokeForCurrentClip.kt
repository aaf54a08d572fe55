/*
 * Runs the given action with the clip at the pager's current page and that page index. When the
 * current index has no clip, for example after the feed shrinks, the action is skipped.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.pager.PagerState

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class InvokeForCurrentClip(
  private val pagerState: PagerState,
  private val clipFeedModel: ClipFeedModel,
  private val action: (ClipModel, Int) -> Unit,
) {
  suspend operator fun invoke() {
    val pageIndex = pagerState.currentPage
    clipFeedModel.clips.getOrNull(pageIndex)?.let { currentClip ->
      action(currentClip, pageIndex)
    }
  }
}
