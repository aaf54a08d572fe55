/*
 * Prunes the shared state map so it holds only ids still present in the feed.
 */
package com.torsano.ui.tv.videopager

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel

/** Drop cached per-clip TV player state for clips no longer in the feed. */
internal fun RetainCachedClipStates(
  feed: ClipFeedModel,
  states: MutableMap<String, TvPlayerState>,
) {
  // Removing through the keys view edits the map itself; an empty feed clears it.
  states.keys.retainAll(feed.clips.map { it.id }.toSet())
}
