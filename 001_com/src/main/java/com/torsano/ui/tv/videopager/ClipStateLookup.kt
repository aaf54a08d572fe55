/*
 * Reads cached per-clip player state by clip id.
 */
package com.torsano.ui.tv.videopager

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/** Looks up the cached per-clip [TvPlayerState] for a clip. */
internal class ClipStateLookup(
  private val states: Map<String, TvPlayerState>,
) : (ClipModel) -> TvPlayerState? {
  /**
   * This returns null when no state is cached, for example for a page never composed or an id
   * pruned by RetainCachedClipStates.
   */
  override fun invoke(clip: ClipModel): TvPlayerState? = states[clip.id]
}
