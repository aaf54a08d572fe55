/*
 * Tracks how long a clip is watched and tells the ad context that the playhead was reached while
 * the clip is visible and the lifecycle is at least started. The same viewed-duration manager is
 * handed to the clip and adds up time across start and stop cycles, so this should run on every
 * change of visibility or lifecycle.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.ui.common.isAtLeastStarted

private fun SingleClipViewModel.ClipPlaybackEffect(
    visible: Boolean,
    isActive: Boolean,
    lifecycleState: State<Lifecycle.State>,
) {
    if (lifecycleState.value.isAtLeastStarted() && visible) {
        // The start time is set only when the manager goes from inactive to active, so repeated
        // visible calls don't reset it.
        if (!this.durationViewedManager.isActive) {
            this.durationViewedManager.startTime = System.currentTimeMillis()
            this.durationViewedManager.isActive = true
        }

        this.clip.setDurationViewedManager(this.durationViewedManager)

        (this.adsContextProvider as AdContextHolder).adContext?.let { adContext ->
            // Ads are tracked by their related id when one is set
            val designatedId = if (clip.isAd) clip.adRelatedId ?: clip.id else clip.id
            adContext.markPlayheadReachedForDesignatedId(designatedId)
        }
    } else {
        if (durationViewedManager.isActive) {
            // Adds the session to the total, e.g. an endTime of 3000 plus a 2000 ms session gives
            // 5000.
            durationViewedManager.endTime =
                durationViewedManager.endTime + (System.currentTimeMillis() - durationViewedManager.startTime)
            durationViewedManager.isActive = false
        }
        if (!visible && isActive) {
            this.viewedDuration = 0
            thumbnail?.recycle()
            thumbnail = null
        }
    }
}
