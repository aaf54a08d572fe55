/*
 * Handles taps on an ad icon overlay: fires its click tracking URLs as an action-button tap and
 * opens its click-through URL.
 */
package com.torsano.ui.pager.pages

import android.os.SystemClock
import android.view.View
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.usecases.analytics.AdAnalyticsUseCase
import com.torsano.ui.ads.openInBrowser

/**
 * Handles clicks on an ad icon overlay, ignoring clicks less than a second apart.
 */
internal class AdIconClickListener(
    private val fragment: VideoPageFragment,
    private val iconOverlay: StorytellerAdIconOverlay,
) : View.OnClickListener {

    private var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()

        // Example: a tap at 5400 ms after one handled at 5000 ms is dropped, while a tap at 6000
        // ms passes.
        if ((currentTime - lastClickTime) < 1000L) {
            return
        }

        val modelOverlay = fragment.adViewModel.analyticsManager as AdAnalyticsUseCase
        modelOverlay.fireTrackingUrls(
            StorytellerUserActivity.EventType.AD_ACTION_BUTTON_TAPPED,
            iconOverlay.clickTrackingUrls,
        )
        fragment.requireContext().openInBrowser(iconOverlay.clickThroughUrl)
        // Only handled taps update the time, so dropped taps do not extend the quiet period.
        lastClickTime = currentTime
    }
}
