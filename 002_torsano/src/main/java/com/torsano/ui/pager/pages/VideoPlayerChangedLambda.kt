/*
 * Reports a current-player-changed video analytics event each time it is invoked, whatever Boolean
 * it receives. The tracker, page, story, player and analytics parameters are all read from the
 * owning PagePlayerViewModel at call time, so the event reflects the owner's state when the change
 * is signalled.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.ui.customviews.StorytellerPlayerImpl

internal class VideoPlayerChangedLambda(
    private val owner: PagePlayerViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        // The cast throws ClassCastException if the owner's analytics use case is not an
        // AnalyticsTracker.
        val analyticsTracker = owner.analyticsUseCase as AnalyticsTracker
        val page = owner.page
        val story = owner.story
        // Unit stands in when no player is attached
        val player = (owner.storytellerPlayer as StorytellerPlayerImpl).exoPlayer ?: Unit
        // Page metadata wins, and story metadata is sent only when the page has none; isShopping
        // is always false for this event.
        analyticsTracker.track(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.VIDEO_CURRENT_PLAYER_CHANGED,
                pageId = page.id,
                pageType = page.type.value,
                storyId = story.id,
                storyTitle = story.titles.internal,
                categoryNames = story.categoryNames,
                storytellerCategories = story.categories,
                isShopping = false,
                exoPlayer = player,
                metadata = page.metadata ?: story.metadata,
                duration = page.duration.toLong(),
                analyticsParams = owner.params
            )
        )
    }
}
