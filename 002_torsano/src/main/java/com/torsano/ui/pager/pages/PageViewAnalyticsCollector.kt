/*
 * Sends a media-started analytics event for the quiz page on every true emission, through the
 * page's analytics use case; false emissions are ignored.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import kotlinx.coroutines.flow.FlowCollector

internal class PageViewAnalyticsCollector(private val pageModel: QuizViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // The page duration is multiplied by 1000, so 10 gives 10000.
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
