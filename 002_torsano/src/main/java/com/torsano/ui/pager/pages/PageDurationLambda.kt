/*
 * Turns a progress update for the owning video page into a playback position in milliseconds, then
 * refreshes the ad icon overlay at that position.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.ui.pager.PageProgressUpdate

internal class PageDurationLambda(
    private val parent: VideoPageFragment,
    private val overlay: StorytellerAdIconOverlay,
) {
    suspend operator fun invoke(update: PageProgressUpdate) {
        // Updates for other pages are ignored.
        if (update.pageId == parent.pageId) {
            if (update.playheadMs != null) {
                parent.playbackPosition = update.playheadMs.coerceAtLeast(0L)
            } else {
                // Durations above 1000 are taken as milliseconds and smaller ones as seconds; for
                // example, duration 15 with fraction 0.5 gives 15000 × 0.5 = 7500 ms, and so does
                // duration 15000.
                val durationMs = if (update.duration > 1000f) update.duration else update.duration * 1000f
                parent.playbackPosition = (update.fraction * durationMs).toLong().coerceAtLeast(0L)
            }
            parent.showAdIconOverlay(overlay, parent.playbackPosition)
        }
    }
}
