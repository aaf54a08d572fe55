/*
 * Sends a page-view analytics event for the quiz page on every true emission; false emissions are
 * ignored.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class PageViewAnalyticsCollector(private val pageModel: QuizViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // The page duration is multiplied by 1000, so 10 gives 10000. The event flow itself
            // goes into the property map next to the page uri.
            pageModel.analyticsTracker.value.track(
                pageModel.page,
                pageModel.story,
                mapOf(
                    "duration" to pageModel.page.duration * 1000L,
                    "url" to pageModel.page.uri,
                    "timerFlow" to pageModel.eventFlow,
                ),
                analyticsParams = pageModel.analyticsParams
            )
        }
    }
}
