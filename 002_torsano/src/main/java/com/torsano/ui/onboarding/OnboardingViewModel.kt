/*
 * Runs the onboarding screen's side effects, all of them started from init when the view model is
 * constructed. Construction marks onboarding as seen, starts collecting screen events so that a
 * dismiss request becomes an Exit in exitLiveData, and calls the player's play. When an active
 * story and page exist, it also logs one instruction-screen-viewed analytics event. Event
 * collection lives in viewModelScope, so it runs until the view model is cleared.
 */
package com.torsano.ui.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torsano.data.StoryDataSource
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.domain.usecases.analytics.StoryEventTracker
import com.torsano.ui.common.BaseViewModel
import com.torsano.ui.customviews.IdleViewState
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.screenevents.DismissRequestTracker
import com.torsano.ui.pager.screenevents.DismissScreen
import com.torsano.ui.pager.screenevents.ScreenEventFlows
import com.torsano.ui.search.toQueryString
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class OnboardingViewModel(
    internal val startStoryId: String,
    dataSource: StoryDataSource,
    private val scopeContainer: DataSourceScope,
    analyticsContext: Map<String, Any?>?,
    screenEventsFlow: ScreenEventFlows,
    private val dismissScreenCompletionCoordinator: DismissRequestTracker,
    storytellerPlayer: PlayerBase,
    prefsService: StorageSource,
): BaseViewModel() {

    /**
     * Set from the event collector, which viewModelScope runs on the main dispatcher, as
     * LiveData's value setter requires.
     */
    internal val exitLiveData = MutableLiveData<OnboardingAction>()

    init {
        // The tracker is lazy so it is fetched only if the analytics branch below runs; with no
        // active story it is never resolved. Requires scopeContainer to be a DataComponent.
        val tracker by lazy { (scopeContainer as DataComponent).dataRouter.get() as StoryEventTracker }
        (prefsService as StorytellerPreferenceStore).markOnboardingSeen()
        // Only DismissScreen events are acted on; every other event is ignored.
        screenEventsFlow
            .eventsView
            .onEach { event ->
                if (event is DismissScreen) {
                    // The request is retained before Exit is published, so it is already held when
                    // an observer reacts to the Exit.
                    dismissScreenCompletionCoordinator.retainRequest(event.requestId)
                    exitLiveData.value = Exit(dismissRequestId = event.requestId)
                }
            }.launchIn(viewModelScope)
        storytellerPlayer.play(null, IdleViewState.INSTANCE)
        // Reads the active story and page once, so later changes never trigger another event.
        val story = dataSource.dataModel.activeStoryState.value
        val page = story?.let { dataSource.dataModel.storiesData[it.id]?.activePage?.value }
        // The event is sent only when both are non-null and differ from Story.EMPTY and
        // Page.EMPTY.
        if (story != null && page != null && story != Story.EMPTY && page != Page.EMPTY) {
            // Reading the search input once makes the search term, sort order and filters come
            // from the same value; all three are null when it is null. Story position is
            // one-based: index 2 reports 3, and a story missing from the list reports 0. Page
            // metadata takes priority over story metadata.
            val searchInput = dataSource.searchInput
            tracker.analytics.track(
                StorytellerUserActivity(
                    eventType = StorytellerUserActivity.EventType.STORY_INSTRUCTION_SCREEN_VIEWED,
                    storyId = story.id,
                    storyPosition = dataSource.dataModel.storiesState.value.indexOf(story) + 1,
                    storyTitle = story.titles.internal,
                    storyContent = story.titles.longDisplay,
                    storyReadStatus = "unread",
                    pageCount = story.pageCount,
                    muted = tracker.muted,
                    customData = page.metadata ?: story.metadata,
                    toPageId = page.id,
                    toPageType = page.type.value,
                    pageNumber = dataSource.dataModel.getPageIndex(page = page),
                    pageHeading = page.title,
                    containsActionableLink = page.hasAction,
                    pageCtaTitle = page.action?.text,
                    pageCtaType = page.action?.actionType?.serializedValue,
                    pageCtaUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                    pageActionId = page.action?.id,
                    playbackMode = tracker.playbackMode.mode,
                    openReason = tracker.lastOpenedReason.serializedValue,
                    isLive = story.isLive,
                    categoryDetails = story.categories,
                    category = StoryCategoryLookup.findCategory(story, dataSource.categories.toList()),
                    storyCategoryNames = story.categoryNames,
                    storyGroupName = story.eyebrow,
                    searchTerm = searchInput?.searchQuery,
                    searchSortBy = searchInput?.filterSettings?.sortOrder?.serializedValue,
                    searchFilters = searchInput?.filterSettings?.toQueryString(),
                    subtitlesAvailable = tracker.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled(),
                    map = analyticsContext,
                )
            )
        }
    }
}
