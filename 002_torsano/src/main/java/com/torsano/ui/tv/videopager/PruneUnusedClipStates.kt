/*
 * Removes the ClipPageState of every id no longer among the feed's clips. The map then keeps only
 * states for listed clips, and an empty feed clears it.
 */
package com.torsano.ui.tv.videopager

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel

internal class PruneUnusedClipStates(
  private val clipFeedModel: ClipFeedModel,
  private val clipStates: MutableMap<String, ClipPageState>,
) {
  suspend operator fun invoke() {
    val validIds = clipFeedModel.clips.mapTo(mutableSetOf()) { it.id }
    clipStates.keys.retainAll(validIds)
  }
}
