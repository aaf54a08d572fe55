/*
 * Starts story analytics for the pager by copying the view model's scope, playback mode, extras
 * and opened reason onto its StoryEventTracker, then seeding that tracker's page state flow. When
 * a real story and page are current, it logs the opening events and starts the view-duration timer
 * if it is idle. It then subscribes three handlers to the navigator's page events, page changes
 * and the page flow. The tracker is the shared state: the handlers read the fields set here, so
 * those assignments must come before the subscriptions at the end.
 */
package com.torsano.ui.pager

import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.usecases.analytics.PairingCollector
import com.torsano.domain.usecases.analytics.OpenedPageState
import com.torsano.domain.usecases.analytics.PageStateUpdater
import com.torsano.domain.usecases.analytics.PairEventHandler
import com.torsano.domain.usecases.analytics.PlaybackEventHandler
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Initializes analytics tracking for the pager's stories.
 */
internal class TrackingStartLambda(
    private val viewModel: StoryPagerActivityViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<*>, value: Throwable?) {
        // Start tracking using the already injected tracker
        val tracker = viewModel.playbackAnalytics.value
        val scope = viewModel.scope
        tracker.scope = scope
        tracker.playbackMode = viewModel.playbackMode
        tracker.coroutineScope = viewModel.coroutineScope
        tracker.extraMetadata = viewModel.extras?.mapNotNull { (k, v) -> v?.let { k to it } }?.toMap()
        // Must be assigned before the state flow below, whose initial OpenedPageState reads
        // lastOpenedReason.
        tracker.lastOpenedReason = viewModel.openedReason

        // Setup page flow
        tracker.currentPageFlow = MutableStateFlow(
            OpenedPageState(
                story = tracker.currentStory(),
                page = tracker.currentPage(),
                reason = tracker.lastOpenedReason
            )
        )
        // A cold flow over the state flow that pairs each state with the one before it; the
        // PairEventHandler subscription at the end collects this flow, not currentPageFlow directly.
        tracker.pageFlow = tracker.currentPageFlow
            ?.let { state -> flow { state.collect(PairingCollector(AtomicReference<Any?>(), this)) } }

        // Reset the page change counter
        tracker.pageChangeCount = 1

        // Log the opening events only when a real story and page are current
        val story = tracker.currentStory()
        val page = tracker.currentPage()
        // EMPTY means there is no current story or page; in that case nothing is logged, but
        // duration tracking and the subscriptions below still start.
        if (story != Story.EMPTY && page != Page.EMPTY) {
            val isRead = tracker.storyList.isStoryRead(story)
            val isSinglePage = story.pageIds.size == 1
            // Ad pages and ad stories leave lastPageId and lastStoryId at their previous values.
            if (!page.isAd) {
                tracker.lastPageId = page.id
            }
            if (!story.isAd) {
                tracker.lastStoryId = story.id
            }

            // Positions are one-based: a story at index 2 of storiesState is reported as 3, and a
            // story absent from the list gives indexOf -1, reported as 0.
            tracker.analytics.logOpenedStory(
                story = story,
                storyIndex = tracker.storyList.storiesState.value.indexOf(story) + 1,
                isRead = isRead,
                page = page,
                pageIndex = tracker.storyList.getPageIndex(page),
                reason = tracker.lastOpenedReason,
                mode = tracker.playbackMode,
                categoryFilter = tracker.dataSource.categories.toList(),
                input = tracker.getSearchInput(),
                smooth = tracker.muted,
                isSwipe = tracker.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled(),
                extras = tracker.extraMetadata,
            )

            tracker.analytics.logOpenedPage(
                story = story,
                storyIndex = tracker.storyList.storiesState.value.indexOf(story) + 1,
                page = page,
                pageIndex = tracker.storyList.getPageIndex(page),
                reason = tracker.lastOpenedReason,
                categoryFilter = tracker.dataSource.categories.toList(),
                mode = tracker.playbackMode,
                input = tracker.getSearchInput(),
                smooth = tracker.muted,
                isSwipe = tracker.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled(),
                extras = tracker.extraMetadata,
            )

            // A story with exactly one page is completed as soon as that page opens, so completion
            // is logged together with the opening events.
            if (isSinglePage) {
                tracker.analytics.logCompletedStory(
                    story = story,
                    storyIndex = tracker.storyList.storiesState.value.indexOf(story) + 1,
                    page = page,
                    pageIndex = tracker.storyList.getPageIndex(page),
                    categoryFilter = tracker.dataSource.categories.toList(),
                    mode = tracker.playbackMode,
                    input = tracker.getSearchInput(),
                    smooth = tracker.muted,
                    isSwipe = tracker.subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled(),
                    extras = tracker.extraMetadata,
                )
            }
        }

        // Start tracking duration for the newly loaded page
        val durationViewedManager = tracker.durationViewedManager
        // If a measurement is already running, its start time is kept rather than reset.
        if (!durationViewedManager.isActive) {
            durationViewedManager.startTime = System.currentTimeMillis()
            durationViewedManager.isActive = true
        }

        // Setup subscriptions
        tracker.storiesNavigator.pageChangeRequests.onEach(PageStateUpdater(tracker)).launchIn(viewModel.coroutineScope)
        // All subscriptions run in the view model's coroutine scope, so cancelling that scope ends
        // them; this page-change subscription is the only one whose Job is also kept on the
        // tracker.
        tracker.storyChangeJob = tracker.storiesNavigator.storyChangeRequests.onEach(PlaybackEventHandler(tracker)).launchIn(viewModel.coroutineScope)
        // Skipped entirely when pageFlow is null.
        tracker.pageFlow?.onEach(PairEventHandler(tracker))?.launchIn(viewModel.coroutineScope)
    }
}
