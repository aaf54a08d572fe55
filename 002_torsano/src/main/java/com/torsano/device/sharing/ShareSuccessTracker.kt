/*
 * Builds and logs one SHARE_SUCCESS user-activity event for a shared page. It pulls the page and
 * story from the stories data model, search and category state from the data-sync source, mute
 * state from the audio router and the subtitle setting from the preference store. Every dependency
 * is fetched inside track() by casting DI providers to concrete types, so the event reflects state
 * at call time, not at construction.
 */
package com.torsano.device.sharing

import com.torsano.data.StoriesDataModel
import com.torsano.data.StoryDataSource
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.usecases.analytics.StoryAnalyticsPort
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.search.toQueryString

/**
 * Logs a SHARE_SUCCESS event for the shared page, provided the page and its story can still be found.
 */
internal class ShareSuccessTracker(
    private val diComponent: DataSourceScope,
    private val pageId: String,
    private val tracker: StoryAnalyticsPort,
    private val source: String?,
    private val tag: String?,
    private val analyticsContext: Map<String, Any?>?,
) {
    /**
     * Each provider cast assumes the concrete DI types; a different implementation throws
     * ClassCastException instead of skipping the event.
     */
    fun track() {
        val dataModel = (diComponent as DataComponent).dataRepository.get() as StoriesDataModel
        // A page or story no longer in the data model ends the call silently, with no event
        // logged.
        val page = dataModel.getPageById(pageId) ?: return
        val story = dataModel.getStoryById(page.storyId) ?: return
        // Positions are 1-based: the third story in storiesState gives 3, and a story missing from
        // that list gives indexOf -1, so 0.
        val storyIndex = dataModel.storiesState.value.indexOf(story) + 1
        // Same 1-based rule within the story's pages; a page absent from story.pages yields 0.
        val pageIndex = story.pages.indexOf(page) + 1
        val dataSource = (diComponent as DataComponent).storyDataSource.get() as StoryDataSource
        val audioManager =
            (StorytellerComponents.getStorytellerComponent() as StorytellerComponent).audioManagerProvider.get() as MuteStateRouter
        val storageSource =
            (StorytellerComponents.getStorytellerComponent() as StorytellerComponent).repositoryProvider.get() as StorageSource

        // map returns a new list, so the category lookup below works on a snapshot of the source's
        // current IDs.
        val categoryIds = dataSource.categories
            .map { it }
        // searchInput may be null, in which case searchQuery, sortOrder and searchFilters are all
        // logged as null.
        val filterSettings = dataSource.searchInput
        val isMuted = audioManager.isMuted(AudioChannel.STORIES)
        // The subtitle flag comes from the preference store, so it reflects the saved setting
        // rather than any on-screen state.
        val isClipsSubtitleEnabled = (storageSource as StorytellerPreferenceStore).isClipSubtitleEnabled()
        tracker.track(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.SHARE_SUCCESS,
                storyId = story.id,
                storyIndex = storyIndex,
                storyTitle = story.titles.internal,
                storyTitleDisplay = story.titles.longDisplay,
                pageCount = story.pageCount,
                isMuted = isMuted,
                isClipsSubtitleEnabled = isClipsSubtitleEnabled,
                currentPageId = page.id,
                currentPageType = page.type.value,
                currentPageIndex = pageIndex,
                currentPageTitle = page.title,
                hasAction = page.hasAction,
                currentPageActionType = page.action?.actionType?.serializedValue,
                currentPageActionDetails = page.action?.text,
                currentPageActionLink = page.action?.let { if (it.actionType == ActionType.SHARE) null else it.url },
                currentPageActionIdentifier = page.action?.actionId,
                searchQuery = filterSettings?.searchQuery,
                sortOrder = filterSettings?.filterSettings?.sortOrder?.serializedValue,
                searchFilters = filterSettings?.filterSettings?.toQueryString(),
                tag = tag,
                isLive = false,
                triggerSource = source,
                orderedCategoryIds = story.categoryNames,
                categoryTitle = StoryCategoryLookup.findCategory(story, categoryIds),
                orderedCategoryNames = story.categories,
                eyebrow = story.eyebrow,
                analyticsContext = analyticsContext,
            ),
        )
    }
}
