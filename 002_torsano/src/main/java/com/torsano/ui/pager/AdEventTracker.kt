/*
 * Reports ad pause and resume analytics for a page. When invoked with a pause flag and a page, it
 * first returns early unless progress is at zero. It then checks that the story and page are real
 * ad content and that ad tracking is enabled. After that it gathers page, story, list and settings
 * values from the view model's analytics use case and sends them to the ad tracker as a single
 * paused or resumed event.
 */
package com.torsano.ui.pager

import com.torsano.Storyteller
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ui.pager.pages.pageDuration

private class AdEventTracker(
    private val pagerViewModel: StoryPagerViewModel
) : suspend (Boolean, Page) -> Unit {
    override suspend fun invoke(lastPause: Boolean, lastPage: Page) {
        // Any progress above zero sends no event, so only a value of 0 or below gets past this
        // check.
        if (pagerViewModel.pagerViewModel.progress.value > 0f) return
        val analytics = pagerViewModel.analyticsUseCase
        val story = pagerViewModel.storyEntry.story
        // Only real ad pages are tracked, and only when ad tracking is enabled
        if (story == Story.EMPTY || lastPage == Page.EMPTY || !lastPage.isAd ||
            !Storyteller.isAdTrackingEnabled.get()
        ) return

        val tracker = analytics.adTracker
        val advertiserName = lastPage.advertiserName
        val adId = lastPage.adId
        val type = lastPage.type
        val duration = pageDuration(lastPage, analytics.pageSettings.defaultDuration())
        val hasAction = lastPage.hasAction
        val actionText = lastPage.action?.text
        val actionUrl = lastPage.action?.url
        val categories = analytics.listContext.categories.toList()
        val trackingPixels = lastPage.trackingPixels
        val adPlacement = story.adPlacement
        // This is null when the current settings hold no ad config.
        val adSource = analytics.settingsRepository.currentSettings().ads.adConfig?.toAdSource()
        val searchInput = analytics.currentSearchInput()
        val adFormat = lastPage.standardAdMetaData?.adFormat
        val creativeId = lastPage.standardAdMetaData?.creativeId
        val adUnitId = lastPage.standardAdMetaData?.responseInfo?.adUnitId
        // The action type is mapped through its serialized value, so a page with no action passes
        // null into the mapping.
        val actionType = ActionTypeDto.fromSerializedValue(lastPage.action?.type?.serializedValue)
        val inCollection = analytics.inCollection
        val adIndex = lastPage.adIndex
        val collectionId = analytics.collectionId
        val categoryId = analytics.categoryId
        val customAttributes = analytics.customAttributes

        // A false flag is sent as resumed and true as paused. Both calls take the same arguments
        // in the same order.
        if (!lastPause) {
            tracker.trackAdResumed(
                story, advertiserName, adId, type, duration, hasAction, actionText, actionUrl,
                categories, trackingPixels, adPlacement, adSource, searchInput, adFormat, creativeId,
                actionType, inCollection, adIndex, collectionId, categoryId, customAttributes, adUnitId
            )
        } else {
            tracker.trackAdPaused(
                story, advertiserName, adId, type, duration, hasAction, actionText, actionUrl,
                categories, trackingPixels, adPlacement, adSource, searchInput, adFormat, creativeId,
                actionType, inCollection, adIndex, collectionId, categoryId, customAttributes, adUnitId
            )
        }
    }
}
