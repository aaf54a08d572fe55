/*
 * Sends AD_ACTION_BUTTON_TAPPED with an overlay's click-tracking links each time it is invoked;
 * unlike the impression tracker it keeps no key set, so every tap is reported.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.usecases.analytics.AnalyticsUseCaseImpl

internal class AdActionClickTracker(private val viewModel: SingleClipViewModel) : (StorytellerAdIconOverlay) -> Unit {
    override fun invoke(iconOverlay: StorytellerAdIconOverlay) {
        (viewModel.analytics as AnalyticsUseCaseImpl).trackEvent(
            activityType = StorytellerUserActivity.EventType.AD_ACTION_BUTTON_TAPPED,
            fireTrackingLinks = iconOverlay.clickTrackingUrls,
        )
    }
}
