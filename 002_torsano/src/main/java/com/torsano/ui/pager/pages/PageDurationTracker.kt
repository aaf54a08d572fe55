/*
 * When a page becomes visible, records an analytics event and then starts the player from the idle
 * state; becoming hidden does nothing.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.ui.customviews.IdleViewState
import com.torsano.ui.customviews.PlayerBase

internal class PageDurationTracker(
    private val viewModel: AdViewModel,
    private val callback: PlayerBase
) {

    fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // The event is tracked before play starts, and the duration is scaled by 1000, so a
            // duration of 5 is sent as 5000.
            (viewModel.analyticsUseCase as AnalyticsTracker).track(
                StorytellerUserActivity(
                    eventType = StorytellerUserActivity.EventType.MEDIA_STARTED,
                    pageId = viewModel.page.id,
                    pageType = viewModel.page.type.value,
                    storyId = viewModel.story.id,
                    durationMs = viewModel.page.duration * 1000L,
                    url = viewModel.page.uri,
                    analyticsParams = viewModel.params
                )
            )
            callback.play(null, IdleViewState.INSTANCE)
        }
    }
}
