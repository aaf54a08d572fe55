/*
 * Writes the clip-subtitle preference and records a captions enabled or disabled user-activity
 * event for the page now showing. send stores the flag in the preference store, then reads the
 * view model's story entry and analytics use case. It builds one event from the story, its active
 * page, the story list, the search input and the playback state. The two branches differ only in
 * event type and in wentToNextStory. The preference is always written, but no event is logged
 * while the story or the active page is the EMPTY placeholder.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.search.toQueryString

/**
 * enabled is fixed at construction, so one instance always sends the same kind of event, and the
 * opposite toggle needs a new sender.
 */
internal class CaptionsAnalyticsSender(private val viewModel: StoryPagerViewModel, private val enabled: Boolean) {
    /**
     * The preference service is cast to StorytellerPreferenceStore in both branches. Any other
     * type throws ClassCastException before anything is logged.
     */
    suspend fun send() { if (enabled) {
        viewModel.subtitleGlobalSetUseCase.preferenceStore.setClipSubtitleEnabled(enabled)
        val tracker = viewModel.analyticsUseCase; val story = viewModel.storyEntry.story; val page = viewModel.storyEntry.activePage.value
        // Both checks compare against the EMPTY placeholder objects; if either one matches, the
        // event is skipped and only the preference change remains.
        if (story != Story.EMPTY && page != Page.EMPTY) {
            // Story and page indexes and the read status come from the tracker's story list. The
            // action URL goes through urlUnlessShare. Page metadata is used when it is non-null,
            // and story metadata otherwise. internalMuted is always false, and filter is null when
            // there is no search input.
            tracker.analytics.track(StorytellerUserActivity(eventType = StorytellerUserActivity.EventType.ENABLED_STORY_CAPTIONS, storyId = story.id, storyIndex = tracker.storyList.getStoryIndex(story), storyExternalId = story.titles.internal, storyTitle = story.titles.longDisplay, readStatus = (if (tracker.storyList.isStoryRead(story)) ReadStatus.READ else ReadStatus.UNREAD).value, storyLength = story.pageCount, muted = tracker.muted, wentToNextStory = true, pageId = page.id, pageTypeId = page.type.value, pageIndex = tracker.storyList.getPageIndex(page), pageTitle = page.title, actionType = page.action?.actionType?.serializedValue, hasAction = page.hasAction, ctaText = page.action?.text, actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page), pageDurationMs = page.duration.toLong(), actionId = page.action?.actionId, searchQuery = tracker.getSearchInput()?.searchQuery, sortOrder = tracker.getSearchInput()?.filterSettings?.sortOrder?.serializedValue, filter = tracker.getSearchInput()?.filterSettings?.toQueryString(), openReason = tracker.lastOpenedReason.serializedValue, storyGroups = story.categoryNames, currentCategory = StoryCategoryLookup.findCategory(story, tracker.dataSource.categories.toList()), internalMuted = false, categoryDetails = story.categories, eyebrow = story.eyebrow, customMetadata = page.metadata ?: story.metadata, extraMetadata = tracker.extraMetadata, mode = tracker.playbackMode.mode))
        }
    } else {
        viewModel.subtitleGlobalSetUseCase.preferenceStore.setClipSubtitleEnabled(enabled)
        // Reads the same sources as the enabled branch, after the preference has been set to
        // false.
        val tracker = viewModel.analyticsUseCase; val story = viewModel.storyEntry.story; val page = viewModel.storyEntry.activePage.value
        if (story != Story.EMPTY && page != Page.EMPTY) {
            // Carries the same fields as the enabled event, except for the DISABLED event type and
            // wentToNextStory = false.
            tracker.analytics.track(StorytellerUserActivity(eventType = StorytellerUserActivity.EventType.DISABLED_STORY_CAPTIONS, storyId = story.id, storyIndex = tracker.storyList.getStoryIndex(story), storyExternalId = story.titles.internal, storyTitle = story.titles.longDisplay, readStatus = (if (tracker.storyList.isStoryRead(story)) ReadStatus.READ else ReadStatus.UNREAD).value, storyLength = story.pageCount, muted = tracker.muted, wentToNextStory = false, pageId = page.id, pageTypeId = page.type.value, pageIndex = tracker.storyList.getPageIndex(page), pageTitle = page.title, actionType = page.action?.actionType?.serializedValue, hasAction = page.hasAction, ctaText = page.action?.text, actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page), pageDurationMs = page.duration.toLong(), actionId = page.action?.actionId, searchQuery = tracker.getSearchInput()?.searchQuery, sortOrder = tracker.getSearchInput()?.filterSettings?.sortOrder?.serializedValue, filter = tracker.getSearchInput()?.filterSettings?.toQueryString(), openReason = tracker.lastOpenedReason.serializedValue, storyGroups = story.categoryNames, currentCategory = StoryCategoryLookup.findCategory(story, tracker.dataSource.categories.toList()), internalMuted = false, categoryDetails = story.categories, eyebrow = story.eyebrow, customMetadata = page.metadata ?: story.metadata, extraMetadata = tracker.extraMetadata, mode = tracker.playbackMode.mode))
        }
    } }
}
