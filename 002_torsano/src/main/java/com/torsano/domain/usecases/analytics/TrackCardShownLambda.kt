/*
 * Reports that an ad card was shown, reading the tracker's current story and page and sending
 * everything to the ad analytics tracker once an ad view is available. Unlike the page-opened
 * path, it takes the story, page, story id and session id from the tracker itself. It calls
 * currentPage() afresh for each field, so the reads assume the current page stays the same
 * throughout.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ui.pager.pages.resolveDuration
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class TrackCardShownLambda(
    private val tracker: StoryEventTracker,
) {

    suspend fun invokeSuspend() {
        // Everything except the muted state, ad index, ids and metadata is captured before waiting for the view
        val adAnalytics = tracker.adAnalytics
        val story = tracker.currentStory()
        // This is the index of the current story in the story list, or -1 when the story is not
        // listed.
        val storyIndex = tracker.storyList.storiesState.value.indexOf(tracker.currentStory())
        val advertiserName = tracker.currentPage().advertiserName
        val adId = tracker.currentPage().adId
        val type = tracker.currentPage().type
        val hasAction = tracker.currentPage().hasAction
        val actionText = tracker.currentPage().action?.text
        val actionUrl = tracker.currentPage().action?.url
        val trackingPixels = tracker.currentPage().trackingPixels
        val storedInteractions = tracker.dataSource.categories.toList()
        val adPlacement = tracker.currentStory().adPlacement
        val adsConfiguration = tracker.settingsRepository.loadSettings().adConfig.storiesConfig?.toAdCreative()
        val searchInput = tracker.getSearchInput()
        val platform = tracker.currentPage().standardAdMetaData?.adFormat
        val stackId = tracker.currentPage().standardAdMetaData?.googleAdResponseId
        val adUnitId = tracker.currentPage().standardAdMetaData?.responseInfo?.adUnitId
        val actionType = ActionTypeDto.fromValue(tracker.currentPage().action?.actionType?.serializedValue)
        // The duration uses the time read before waiting for the view, so it reflects when
        // tracking began rather than when the view arrived.
        val duration = tracker.currentPage().resolveDuration(tracker.storytellerPlayer.getDurationSeconds())

        val view = tracker.viewFlow.filterNotNull().first()
        val isMuted = tracker.muted
        // adIndex is read after the wait, so it can belong to a different page than the fields
        // captured above if the current page changed meanwhile.
        val adIndex = tracker.currentPage().adIndex
        val storyId = tracker.lastPageId
        val sessionId = tracker.lastStoryId
        val extraMetadata = tracker.extraMetadata

        adAnalytics.trackAdMuteChanged(
            story,
            storyIndex,
            advertiserName,
            adId,
            type,
            hasAction,
            actionText,
            actionUrl,
            trackingPixels,
            storedInteractions,
            adPlacement,
            adsConfiguration,
            searchInput,
            platform,
            stackId,
            actionType,
            duration,
            view,
            isMuted,
            adIndex,
            storyId,
            sessionId,
            extraMetadata,
            adUnitId
        )
    }
}
