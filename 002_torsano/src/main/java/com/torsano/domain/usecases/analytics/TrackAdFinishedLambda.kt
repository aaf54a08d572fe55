/*
 * Reports that an ad page finished. invokeSuspend suspends until the tracker's ad view flow
 * holds a non-null view. It then reads the page, the story, the categories, the ad settings and
 * the search input, and passes them to the ad analytics tracker along with the last page and
 * story ids given at construction. The muted state and the extra metadata are read from the
 * tracker at call time.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ui.pager.pages.resolveDuration
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class TrackAdFinishedLambda(
    private val tracker: StoryEventTracker,
    private val page: Page,
    private val story: Story,
    private val lastPageId: String?,
    private val lastStoryId: String?,
) {

    suspend fun invokeSuspend() {
        // first() takes only the first non-null view and then stops collecting. If none ever
        // arrives, the call never returns.
        val view = tracker.viewFlow.filterNotNull().first()

        val name = page.advertiserName
        val id = page.adId
        val type = page.type
        // The duration is resolved against the time read after the wait, so it uses the moment the
        // view became available.
        val duration = page.resolveDuration(tracker.storytellerPlayer.getDurationSeconds())
        val hasAction = page.hasAction
        val actionText = page.action?.text
        val actionUrl = page.action?.url
        val categories = tracker.dataSource.categories.toList()
        val adPlacement = story.adPlacement
        // No story ads configuration in the settings yields a null value here.
        val adCreative = tracker.settingsRepository.loadSettings().adConfig.storiesConfig?.toAdCreative()
        val searchInput = tracker.getSearchInput()
        val adFormat = page.standardAdMetaData?.adFormat
        val googleAdResponseId = page.standardAdMetaData?.googleAdResponseId
        val adUnitId = page.standardAdMetaData?.responseInfo?.adUnitId

        tracker.adAnalytics.trackAdFinished(
            story,
            name,
            id,
            type,
            view,
            duration,
            hasAction,
            actionText,
            actionUrl,
            categories,
            adPlacement,
            adCreative,
            searchInput,
            adFormat,
            googleAdResponseId,
            ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
            tracker.muted,
            page.adIndex,
            lastPageId,
            lastStoryId,
            tracker.extraMetadata,
            adUnitId
        )
    }
}
