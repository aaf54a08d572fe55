/*
 * Sends each clip start, along with its player, to the analytics clip tracker.
 */
package com.torsano.ui.tv.videopager

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

internal class ClipStartedTracker(
  private val analytics: TvAnalyticsTracker,
) : (ClipModel, ExoPlayer) -> Unit {
  override fun invoke(clip: ClipModel, player: ExoPlayer) {
    // Tracking happens only while an analytics session exists; a null session turns the call into
    // a no-op.
    if (analytics.session != null) analytics.clipTracker.track(clip, player, analytics.extras)
  }
}
