/*
 * Sends a media-started analytics event for the poll view model's page on every true emission,
 * through the page's analytics use case. It carries the duration times 1000 and the page uri;
 * false emissions are ignored.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackAnalyticsCollector(private val pageModel: PollViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            (pageModel.analyticsUseCase as AnalyticsTracker).track(
                StorytellerUserActivity(
                    eventType = StorytellerUserActivity.EventType.MEDIA_STARTED,
                    pageId = pageModel.page.id,
                    pageType = pageModel.page.type.value,
                    storyId = pageModel.story.id,
                    durationMs = pageModel.page.duration * 1000L,
                    url = pageModel.page.uri,
                    analyticsParams = pageModel.analyticsParams
                )
            )
        }
    }
}
