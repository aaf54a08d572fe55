/*
 * When the flag is true, reports a media-started event for the page and story through the page's
 * analytics use case with the duration multiplied by 1000 (a duration of 5 becomes 5000) and the
 * page URI, then starts the player in the idle state; a false flag does nothing.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.ui.customviews.IdleViewState
import com.torsano.ui.customviews.PlayerBase

internal class PageAnalyticsLambda(private val pageViewModel: ImageViewModel, private val completionListener: PlayerBase) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(it: Boolean) {
        if (it) {
            (pageViewModel.analyticsUseCase as AnalyticsTracker).track(
                StorytellerUserActivity(
                    eventType = StorytellerUserActivity.EventType.MEDIA_STARTED,
                    pageId = pageViewModel.page.id,
                    pageType = pageViewModel.page.type.value,
                    storyId = pageViewModel.story.id,
                    durationMs = pageViewModel.page.duration * 1000L,
                    url = pageViewModel.page.uri,
                    analyticsParams = pageViewModel.params
                )
            )
            this.completionListener.play(null, IdleViewState.INSTANCE)
        }
    }
}
