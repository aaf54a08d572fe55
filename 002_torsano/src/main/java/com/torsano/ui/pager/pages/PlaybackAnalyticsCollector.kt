/*
 * Sends an analytics event for the poll view model's page on every true emission. The properties
 * hold the duration times 1000, the page uri and the event flow; false emissions are ignored.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackAnalyticsCollector(private val pageModel: PollViewModel2) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            pageModel.analyticsTracker.value.track(
                pageModel.page,
                pageModel.story,
                mapOf(
                    "duration" to pageModel.page.duration * 1000L, "url" to pageModel.page.uri,
                    "timerFlow" to pageModel.eventFlow,
                ),
                analyticsParams = pageModel.analyticsParams
            )
        }
    }
}
