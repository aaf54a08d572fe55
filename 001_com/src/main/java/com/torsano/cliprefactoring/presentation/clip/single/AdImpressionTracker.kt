/*
 * Reports an ad icon overlay as opened, firing its view-tracking links, keyed on the current clip
 * and the overlay's static resource URL held in the view model's key set.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.usecases.analytics.AnalyticsUseCaseImpl

internal class AdImpressionTracker(private val viewModel: SingleClipViewModel) : (StorytellerAdIconOverlay) -> Unit {
    override fun invoke(iconOverlay: StorytellerAdIconOverlay) {
        // View tracking fires only once per clip and overlay resource.
        val impressionKey = "${viewModel.clip.id}:${iconOverlay.staticResourceUrl}"
        // A clip id of 7 gives the key "7:" plus the URL, so the same overlay shown on another
        // clip is reported again; a false add result skips the call.
        if (viewModel.shownAdKeys.add(impressionKey)) {
            (viewModel.analytics as AnalyticsUseCaseImpl).trackEvent(
                activityType = StorytellerUserActivity.EventType.OPENED_AD,
                fireTrackingLinks = iconOverlay.viewTrackingUrls,
            )
        }
    }
}
