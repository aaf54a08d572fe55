/*
 * When the flag is true, reports the page and story to the analytics tracker with the duration
 * multiplied by 1000 (a duration of 5 becomes 5000), the page URI and the event flow, then starts
 * the player in the idle state; a false flag does nothing.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.customviews.IdleViewState
import com.torsano.ui.customviews.PlayerBase

internal class PageAnalyticsLambda(private val pageViewModel: ProgressPageViewModel, private val completionListener: PlayerBase) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(it: Boolean) {
        if (it) {
            val trackedValue = pageViewModel.analyticsTracker.value
            trackedValue.track(
                pageViewModel.page,
                pageViewModel.story,
                mapOf(
                    "duration" to pageViewModel.page.duration * 1000L,
                    "url" to pageViewModel.page.uri,
                    "timerFlow" to pageViewModel.eventFlow
                ),
                pageViewModel.analyticsParams
            )
            this.completionListener.play(null, IdleViewState.INSTANCE)
        }
    }
}
