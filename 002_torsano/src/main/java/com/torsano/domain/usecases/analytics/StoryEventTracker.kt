/*
 * Turns the viewer's moves between stories and pages into analytics events. Regular content goes
 * to the general analytics port and ad pages go to the ad analytics port. The caller drives it
 * mainly through handlePageChange, passing the state being left and the state being entered; that
 * method classifies the move and calls the matching track methods in a fixed order. Mutable fields
 * such as muted, playbackMode, extraMetadata and the ad view flow are set from outside and copied
 * into each event when it is built. The last non-ad page and story ids are shared state that lets
 * ad events report where the viewer came from, and scope, storyChangeJob and coroutineScope must
 * be set before the methods that read them run.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitlePreferencesUseCase
import com.torsano.data.PageNavigator
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoryDataSource
import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.isSwipedStoriesDisabled
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.interactions.GetStatusUseCase
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.pager.pages.resolveDuration
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Each public track method takes an OpenedPageState snapshot but reads story and page positions
 * from the navigator's data model, so indexes reflect the list at the moment of the call.
 */
internal class StoryEventTracker(
    val storiesNavigator: PageNavigator,
    val analytics: StoryAnalyticsPort,
    val adAnalytics: AdAnalytics,
    val dataSource: StoryDataSource,
    val storytellerPlayer: PlayerBase,
    val logging: BaseLogger,
    val durationViewedManager: AnalyticsTimingState,
    val settingsRepository: SettingsPort,
    val subtitleGlobalEnabledUseCase: SubtitlePreferencesUseCase,
    val markStorySwipedUseCase: GetStatusUseCase
) {

    /**
     * Read only through getSearchInput; while it is uninitialized, the search term and filter
     * fields of every event are null and an info line is logged instead of an exception being
     * thrown.
     */
    lateinit var scope: ScopeId

    /**
     * Shared data model holding the story list and the current story and page state; every story
     * and page number in the events comes from here.
     */
    val storyList = storiesNavigator.dataModel

    var lastOpenedReason: OpenedReason = OpenedReason.STORY_LIST_TAPPED

    /**
     * Incremented once per handlePageChange call and never reset inside this class, so it counts
     * every transition in the tracker's lifetime; it is reported as pageProgress or changeCount
     * when a story is closed.
     */
    var pageChangeCount = 0

    /**
     * When true, trackStoryClosed sends no ad dismissed event for an ad page.
     */
    var adPresented: Boolean = false

    /**
     * Must be updated by the caller before trackMuteChanged, which picks the muted or unmuted
     * event type from this field rather than from a parameter.
     */
    var muted: Boolean = false

    /**
     * Passed unchanged into every content and ad event; null attaches no extra metadata.
     */
    var extraMetadata: Map<String, String>? = null

    // Emits the ad view once it is available
    val viewFlow = MutableStateFlow<View?>(null)

    /**
     * Its mode value is attached to every content event, so it must be set before tracking starts
     * for events to carry the right playback context.
     */
    var playbackMode: PlaybackMode = PlaybackMode.LIST

    /**
     * Must be assigned before trackStoryClosed, which reads it unconditionally; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var storyChangeJob: Job
    var currentPageFlow: MutableStateFlow<OpenedPageState>? = null
    var pageFlow: Flow<Pair<OpenedPageState, OpenedPageState>>? = null
    /**
     * Launched ad finished tracking and the ad branch of trackMuteChanged run in this scope; while it
     * is null those calls do nothing.
     */
    var coroutineScope: CoroutineScope? = null

    /**
     * Id of the last non-ad page the viewer left, updated in handlePageChange before any tracking
     * of the move, so ad events see the page before the ad rather than the ad itself.
     */
    var lastPageId: String? = null
    /**
     * Holds the id of the last non-ad story left on a change of story and stays unchanged across
     * moves inside one story.
     */
    var lastStoryId: String? = null

    /**
     * Falls back to Story.EMPTY when the model has no current story, so callers never receive
     * null.
     */
    fun currentStory(): Story = storyList.activeStoryState.value ?: Story.EMPTY

    /**
     * Falls back to Page.EMPTY in the same way for pages.
     */
    fun currentPage(): Page = storyList.activeStoryPagesFlow.value ?: Page.EMPTY

    /**
     * Sends the closing event for the page open when the viewer left: an ad dismissed event for ad
     * pages, a dismissed story event otherwise, and then stops the story change job in both cases.
     */
    fun trackStoryClosed(state: OpenedPageState, closedReason: String) {
        // OpenedPageState destructures into story, page and, as a third component, the opened
        // reason used by other methods.
        val (story, page) = state
        // Folds the running timer into one total and resets it, so the viewing time is reported
        // once.
        val timePageOpenFlow: Float = durationViewedManager.run {
            // Time since the timer last started is counted only while it is active; an inactive
            // timer adds nothing.
            val elapsed =
                if (isActive) System.currentTimeMillis() - startTime else 0L
            // For example, endTime 4,000 and an elapsed 1,500 ms give a reported total of 5,500
            // ms.
            val total = endTime + elapsed
            // Clearing all three fields before returning keeps a second close from adding the same
            // interval again.
            startTime = 0L
            endTime = 0L
            isActive = false
            total.toFloat()
        }
        // Ad pages go only to ad analytics and never produce a dismissed story event, whatever the
        // tracking setting.
        if (page.isAd) {
            // Skipped once the ad has been marked presented, and whenever the global ad tracking
            // switch is off.
            if (!adPresented && Storyteller.isAdTrackingEnabled.get()) {
                // prevPage and prevStory carry the last non-ad page and story left before this ad,
                // as kept by handlePageChange.
                adAnalytics.trackAdDismissed(
                    story = story,
                    advertiserName = page.advertiserName,
                    adId = page.adId,
                    page.type,
                    closedReason,
                    timePageOpenFlow,
                    pageChangeCount,
                    page.hasAction,
                    page.action?.text,
                    page.action?.url,
                    trackingPixels = page.trackingPixels,
                    dataSource.categories.toList(),
                    adPlacement = story.adPlacement,
                    adCreative = settingsRepository.loadSettings().adConfig.storiesConfig?.toAdCreative(),
                    searchInput = getSearchInput(),
                    adFormat = page.standardAdMetaData?.adFormat,
                    page.standardAdMetaData?.googleAdResponseId,
                    ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
                    isMuted = muted,
                    page.adIndex,
                    lastPageId,
                    lastStoryId,
                    extraMetadata,
                    page.standardAdMetaData?.responseInfo?.adUnitId
                )
            }
        } else {
            // Story and page numbers are taken from the data model at close time.
            val clipIndex = storyList.getStoryIndex(story)
            val pageIndex = storyList.getPageIndex(page)
            val categoryList = dataSource.categories.toList()
            val searchInput = getSearchInput()
            // Subtitle state is read fresh for each event, so a preference changed mid-story shows
            // up on the next event.
            val isClipSubtitleEnabled =
                subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
            // The dismissed event is dropped when the analytics scope is an excluded scope; the
            // other content events in this class do not check this.
            if (analytics.scope !is SearchScope) {
                analytics.track(
                    StorytellerUserActivity(
                        type = StorytellerUserActivity.EventType.DISMISSED_STORY,
                        storyId = story.id,
                        clipIndex = clipIndex,
                        name = story.titles.internal,
                        title = story.titles.longDisplay,
                        pageCount = story.pageCount,
                        isMuted = muted,
                        isClipSubtitleEnabled = isClipSubtitleEnabled,
                        pageId = page.id,
                        pageType = page.type.value,
                        pageIndex = pageIndex,
                        pageTitle = page.title,
                        actionType = page.action?.actionType?.serializedValue,
                        hasAction = page.hasAction,
                        actionText = page.action?.text,
                        actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                        pageProgress = pageChangeCount,
                        actionId = page.action?.actionId,
                        searchTerm = searchInput?.searchQuery,
                        filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                        filterBy = searchInput?.filterSettings?.toQueryString(),
                        playbackMode = playbackMode.mode,
                        closedReason = closedReason,
                        timePageFlow = timePageOpenFlow,
                        isAd = false,
                        categoryIds = story.categoryNames,
                        category = StoryCategoryLookup.findCategory(story, categoryList),
                        pageList = story.categories,
                        pageMetadata = page.metadata ?: story.metadata,
                        eyebrowText = story.eyebrow,
                        extraMetadata = extraMetadata,
                    )
                )
            }
        }
        // Runs for both ad and content pages, after any event has been sent.
        if (storyChangeJob.isActive) {
            storyChangeJob.cancel()
        }
    }

    /**
     * Reports that the viewer went back to an earlier story, where state is the story being left;
     * ad stories or ad pages take the ad path instead.
     */
    fun trackPreviousStory(state: OpenedPageState) {
        val (story, page) = state
        // The story is checked as well as the page, so a whole ad story takes the ad path even
        // when its page is not flagged as an ad.
        if (story.isAd || page.isAd) {
            // The ad being left is reported as skipped, and launchAdTracking may then start finished
            // tracking for it in a coroutine.
            trackAdView(story, page)
            launchAdTracking(story, page)
            return
        }
        // One-based position found by equality in the story list; the third story gives 3, and a
        // story missing from the list gives indexOf -1 and so a clipIndex of 0.
        val storyNumber = storyList.storiesState.value.indexOf(story) + 1
        val pageNumber = storyList.getPageIndex(page)
        val categoryList = dataSource.categories.toList()
        val searchInput = getSearchInput()
        val isClipSubtitleEnabled = subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
        analytics.track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.PREVIOUS_STORY,
                storyId = story.id,
                clipIndex = storyNumber,
                name = story.titles.internal,
                title = story.titles.longDisplay,
                pageCount = story.pageCount,
                isMuted = muted,
                isClipSubtitleEnabled = isClipSubtitleEnabled,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNumber,
                pageTitle = page.title,
                actionType = page.action?.actionType?.serializedValue,
                hasAction = page.hasAction,
                actionText = page.action?.text,
                actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                actionId = page.action?.actionId,
                categoryIds = story.categoryNames,
                category = StoryCategoryLookup.findCategory(story, categoryList),
                pageList = story.categories,
                searchTerm = searchInput?.searchQuery,
                filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                filterBy = searchInput?.filterSettings?.toQueryString(),
                playbackMode = playbackMode.mode,
                isAd = false,
                eyebrowText = story.eyebrow,
                pageMetadata = page.metadata ?: story.metadata,
                extraMetadata = extraMetadata,
            )
        )
    }

    /**
     * Reports a backward tap within or across stories; the Boolean tells handlePageChange whether
     * the ad path was taken.
     */
    fun trackPreviousPage(state: OpenedPageState): Boolean {
        val (story, page) = state
        if (story.isAd || page.isAd) {
            trackAdView(story, page)
            launchAdTracking(story, page)
            // Returning true lets handlePageChange skip the adjacent story events, so the ad is
            // not reported as skipped a second time.
            return true
        }

        val storyNumber = storyList.storiesState.value.indexOf(story) + 1
        val pageNumber = storyList.getPageIndex(page)
        val categoryList = dataSource.categories.toList()
        val searchInput = getSearchInput()
        val isClipSubtitleEnabled = subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
        analytics.track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.PREVIOUS_PAGE,
                storyId = story.id,
                clipIndex = storyNumber,
                name = story.titles.internal,
                title = story.titles.longDisplay,
                pageCount = story.pageCount,
                isMuted = muted,
                isClipSubtitleEnabled = isClipSubtitleEnabled,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNumber,
                pageTitle = page.title,
                actionType = page.action?.actionType?.serializedValue,
                hasAction = page.hasAction,
                actionText = page.action?.text,
                actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                actionId = page.action?.actionId,
                categoryIds = story.categoryNames,
                category = StoryCategoryLookup.findCategory(story, categoryList),
                pageList = story.categories,
                searchTerm = searchInput?.searchQuery,
                filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                filterBy = searchInput?.filterSettings?.toQueryString(),
                playbackMode = playbackMode.mode,
                isAd = false,
                eyebrowText = story.eyebrow,
                pageMetadata = page.metadata ?: story.metadata,
                extraMetadata = extraMetadata,
            )
        )
        // False means a content event was sent and story level tracking may still follow.
        return false
    }

    /**
     * Reports a page that finished playing by itself; ad pages get only the launched finished
     * tracking, with no skip event.
     */
    fun trackCompletedPage(state: OpenedPageState) {
        val (story, page) = state
        // launchAdTracking returns Unit, so returning its result simply ends the method after the
        // ad branch.
        if (page.isAd) return launchAdTracking(story, page)

        val clipIndex = storyList.getStoryIndex(story)
        val pageIndex = storyList.getPageIndex(page)
        val categoryList = dataSource.categories.toList()
        val searchInput = getSearchInput()
        val isClipSubtitleEnabled = subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
        analytics.track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.COMPLETED_PAGE,
                storyId = story.id,
                clipIndex = clipIndex,
                name = story.titles.internal,
                title = story.titles.longDisplay,
                pageCount = story.pageCount,
                isMuted = muted,
                isClipSubtitleEnabled = isClipSubtitleEnabled,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageIndex,
                pageTitle = page.title,
                actionType = page.action?.actionType?.serializedValue,
                hasAction = page.hasAction,
                actionText = page.action?.text,
                actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                actionId = page.action?.actionId,
                pageDuration = page.duration,
                categoryIds = story.categoryNames,
                category = StoryCategoryLookup.findCategory(story, categoryList),
                pageList = story.categories,
                searchTerm = searchInput?.searchQuery,
                filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                filterBy = searchInput?.filterSettings?.toQueryString(),
                playbackMode = playbackMode.mode,
                isAd = false,
                eyebrowText = story.eyebrow,
                pageMetadata = page.metadata ?: story.metadata,
                extraMetadata = extraMetadata,
            )
        )
    }

    /**
     * Reports a forward tap past a page before it finished; returns true when an ad was handled so
     * that adjacent story tracking is suppressed.
     */
    fun trackSkippedPage(state: OpenedPageState): Boolean {
        val (story, page) = state
        if (page.isAd) {
            trackAdView(story, page)
            launchAdTracking(story, page)
            return true
        }
        // Page level methods number the story with getStoryIndex, while the story level methods
        // use indexOf plus one on the story list.
        val clipIndex = storyList.getStoryIndex(story)
        val pageIndex = storyList.getPageIndex(page)
        val categoryList = dataSource.categories.toList()
        val searchInput = getSearchInput()
        val isClipSubtitleEnabled = subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
        analytics.track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.SKIPPED_PAGE,
                storyId = story.id,
                clipIndex = clipIndex,
                name = story.titles.internal,
                title = story.titles.longDisplay,
                pageCount = story.pageCount,
                isMuted = muted,
                isClipSubtitleEnabled = isClipSubtitleEnabled,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageIndex,
                pageTitle = page.title,
                actionType = page.action?.actionType?.serializedValue,
                hasAction = page.hasAction,
                actionText = page.action?.text,
                actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                actionId = page.action?.actionId,
                categoryIds = story.categoryNames,
                category = StoryCategoryLookup.findCategory(story, categoryList),
                pageList = story.categories,
                searchTerm = searchInput?.searchQuery,
                filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                filterBy = searchInput?.filterSettings?.toQueryString(),
                playbackMode = playbackMode.mode,
                isAd = false,
                eyebrowText = story.eyebrow,
                pageMetadata = page.metadata ?: story.metadata,
                extraMetadata = extraMetadata,
            )
        )
        return false
    }

    /**
     * Reports leaving a story before its end; only a swipe away from a page other than the story's
     * last one, out of a story that is not last in the list, produces an event.
     */
    fun trackSkippedStory(state: OpenedPageState, reason: OpenedReason) {
        val (story, page) = state
        if (page.isAd) {
            trackAdView(story, page)
            launchAdTracking(story, page)
            return
        }
        // True when the story left is the last entry in the story list; such a story is never
        // reported as skipped here.
        val isCurrentStory = story.id == storyList.storiesState.value.lastOrNull()?.id
        // Only a swipe away from a page other than the story's last one counts as a skip
        val shouldTrackSkip =
            reason == OpenedReason.SWIPE && story.pages.lastOrNull()?.id != page.id
        // For example, swiping from page 2 of 5 in the first of four stories passes; a tap, or a
        // swipe from page 5, does not.
        if (shouldTrackSkip && !isCurrentStory) {
            // The story is marked as swiped only while the global swiped stories feature is on,
            // but the event below is sent either way.
            if (!Storyteller.isSwipedStoriesDisabled) {
                markStorySwipedUseCase.statusRepo.markStoryStarted(story.id)
            }

            val storyNumber = storyList.storiesState.value.indexOf(story) + 1
            val pageNumber = storyList.getPageIndex(page)
            val categoryList = dataSource.categories.toList()
            val searchInput = getSearchInput()
            val isClipSubtitleEnabled = subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
            analytics.track(
                StorytellerUserActivity(
                    type = StorytellerUserActivity.EventType.SKIPPED_STORY,
                    storyId = story.id,
                    clipIndex = storyNumber,
                    name = story.titles.internal,
                    title = story.titles.longDisplay,
                    pageCount = story.pageCount,
                    isMuted = muted,
                    isClipSubtitleEnabled = isClipSubtitleEnabled,
                    pageId = page.id,
                    pageType = page.type.value,
                    pageIndex = pageNumber,
                    pageTitle = page.title,
                    actionType = page.action?.actionType?.serializedValue,
                    hasAction = page.hasAction,
                    actionText = page.action?.text,
                    actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                    actionId = page.action?.actionId,
                    categoryIds = story.categoryNames,
                    category = StoryCategoryLookup.findCategory(story, categoryList),
                    pageList = story.categories,
                    searchTerm = searchInput?.searchQuery,
                    filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                    filterBy = searchInput?.filterSettings?.toQueryString(),
                    playbackMode = playbackMode.mode,
                    isAd = false,
                    eyebrowText = story.eyebrow,
                    pageMetadata = page.metadata ?: story.metadata,
                    extraMetadata = extraMetadata,
                )
            )
        }
    }

    /**
     * Sends an ad skipped event for the ad page being left, with the same ad fields as the
     * dismissed event but no close reason, duration or change count; nothing is sent while ad
     * tracking is off.
     */
    private fun trackAdView(story: Story, page: Page) {
        if (!Storyteller.isAdTrackingEnabled.get()) return
        adAnalytics.trackAdSkipped(
            story = story,
            advertiserName = page.advertiserName,
            adId = page.adId,
            page.type,
            page.hasAction,
            page.action?.text,
            page.action?.url,
            trackingPixels = page.trackingPixels,
            dataSource.categories.toList(),
            adPlacement = story.adPlacement,
            adCreative = settingsRepository.loadSettings().adConfig.storiesConfig?.toAdCreative(),
            searchInput = getSearchInput(),
            adFormat = page.standardAdMetaData?.adFormat,
            page.standardAdMetaData?.googleAdResponseId,
            ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
            isMuted = muted,
            page.adIndex,
            lastPageId,
            lastStoryId,
            extraMetadata,
            page.standardAdMetaData?.responseInfo?.adUnitId
        )
    }

    /**
     * Starts ad finished tracking for an ad page without blocking the caller; empty placeholders,
     * non-ad pages, disabled ad tracking and a null coroutineScope all make it return without
     * doing any work.
     */
    private fun launchAdTracking(story: Story, page: Page) {
        if (story == Story.EMPTY || page == Page.EMPTY) return
        if (page.isAd && Storyteller.isAdTrackingEnabled.get()) {
            // The previous ids are copied before launching so the coroutine reports their values
            // at this moment, even if handlePageChange changes them before it runs.
            val prevPage = lastPageId
            val prevStory = lastStoryId
            coroutineScope?.launch {
                TrackAdFinishedLambda(this@StoryEventTracker, page, story, prevPage, prevStory).invokeSuspend()
            }
        }
    }

    /**
     * Guarded by isInitialized because scope is lateinit and every event builder reads the search
     * input.
     */
    fun getSearchInput(): SearchInput? = if (::scope.isInitialized) {
        (scope as? SearchScope)?.searchInput
    } else {
        logging.logI("Scope not initialized for analytics")
        null
    }

    /**
     * Sends a muted or unmuted event for the open page, choosing the type from the muted field, so
     * it must be called after muted has changed.
     */
    fun trackMuteChanged(story: Story, page: Page) {
        // A placeholder story or page from currentStory or currentPage means nothing is open, so
        // no event is sent.
        if (story == Story.EMPTY || page == Page.EMPTY) return
        // Ad pages send no mute event; while ad tracking is on, TrackCardShownLambda is launched in
        // coroutineScope instead.
        if (page.isAd) {
            if (Storyteller.isAdTrackingEnabled.get()) {
                coroutineScope?.launch {
                    TrackCardShownLambda(this@StoryEventTracker).invokeSuspend()
                }
            }
            return
        }
        val storyNumber = storyList.getStoryIndex(story)
        val pageNumber = storyList.getPageIndex(page)
        val categoryList = dataSource.categories.toList()
        val searchInput = getSearchInput()
        val isClipSubtitleEnabled = subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
        // muted true gives MUTED_STORY and false gives UNMUTED_STORY.
        val eventType = when {
            muted -> StorytellerUserActivity.EventType.MUTED_STORY
            else -> StorytellerUserActivity.EventType.UNMUTED_STORY
        }
        // pageCount here comes from the size of the story's page list rather than from
        // story.pageCount.
        analytics.track(
            StorytellerUserActivity(
                type = eventType,
                storyId = story.id,
                name = story.titles.longDisplay,
                clipIndex = storyNumber,
                title = story.titles.longDisplay,
                pageCount = story.pages.size,
                isMuted = muted,
                isClipSubtitleEnabled = isClipSubtitleEnabled,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNumber,
                pageTitle = page.title,
                actionType = page.action?.actionType?.serializedValue,
                hasAction = page.hasAction,
                actionText = page.action?.text,
                actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                actionId = page.action?.actionId,
                pageDuration = page.duration,
                pageList = story.categories,
                category = StoryCategoryLookup.findCategory(story, categoryList),
                searchTerm = searchInput?.searchQuery,
                filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                filterBy = searchInput?.filterSettings?.toQueryString(),
                playbackMode = playbackMode.mode,
                eyebrowText = story.eyebrow,
                categoryIds = story.categoryNames,
                extraMetadata = extraMetadata,
            )
        )
    }

    /**
     * Sends SHARE_BUTTON_TAPPED for the open page; nothing is sent for the EMPTY placeholders.
     */
    fun trackShareButtonTapped(story: Story, page: Page) {
        if (story == Story.EMPTY || page == Page.EMPTY) return
        analytics.track(pageActivity(StorytellerUserActivity.EventType.SHARE_BUTTON_TAPPED, story, page))
    }

    /**
     * Content pages send ACTION_BUTTON_TAPPED; ad pages report AD_ACTION_BUTTON_TAPPED to the ad
     * port, with the same arguments trackAdView passes, and only while ad tracking is on.
     */
    fun trackActionButtonTapped(story: Story, page: Page) {
        if (story == Story.EMPTY || page == Page.EMPTY) return
        if (!page.isAd) {
            analytics.track(pageActivity(StorytellerUserActivity.EventType.ACTION_BUTTON_TAPPED, story, page))
            return
        }
        if (!Storyteller.isAdTrackingEnabled.get()) return
        adAnalytics.trackAdActionButtonTapped(
            story = story,
            advertiserName = page.advertiserName,
            adId = page.adId,
            page.type,
            page.hasAction,
            page.action?.text,
            page.action?.url,
            trackingPixels = page.trackingPixels,
            dataSource.categories.toList(),
            adPlacement = story.adPlacement,
            adCreative = settingsRepository.loadSettings().adConfig.storiesConfig?.toAdCreative(),
            searchInput = getSearchInput(),
            adFormat = page.standardAdMetaData?.adFormat,
            page.standardAdMetaData?.googleAdResponseId,
            ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
            isMuted = muted,
            page.adIndex,
            lastPageId,
            lastStoryId,
            extraMetadata,
            page.standardAdMetaData?.responseInfo?.adUnitId
        )
    }

    /**
     * A content-page event of the given type with the story and page fields trackMuteChanged
     * sends.
     */
    private fun pageActivity(type: StorytellerUserActivity.EventType, story: Story, page: Page): StorytellerUserActivity {
        val searchInput = getSearchInput()
        return StorytellerUserActivity(
            type = type,
            storyId = story.id,
            name = story.titles.longDisplay,
            clipIndex = storyList.getStoryIndex(story),
            title = story.titles.longDisplay,
            pageCount = story.pages.size,
            isMuted = muted,
            pageId = page.id,
            pageType = page.type.value,
            pageIndex = storyList.getPageIndex(page),
            pageTitle = page.title,
            actionType = page.action?.actionType?.serializedValue,
            hasAction = page.hasAction,
            actionText = page.action?.text,
            actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
            actionId = page.action?.actionId,
            pageDuration = page.duration,
            pageList = story.categories,
            category = StoryCategoryLookup.findCategory(story, dataSource.categories.toList()),
            searchTerm = searchInput?.searchQuery,
            filterSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filterBy = searchInput?.filterSettings?.toQueryString(),
            playbackMode = playbackMode.mode,
            eyebrowText = story.eyebrow,
            categoryIds = story.categoryNames,
            extraMetadata = extraMetadata,
        )
    }

    /**
     * Tracks the page now open: content pages are logged at once, while ad pages suspend until the
     * ad view is emitted and are then reported as opened with their resolved duration.
     */
    suspend fun awaitAdAndTrack(state: OpenedPageState) {
        // The third component is the reason the page was opened, passed on to both loggers.
        val (story, page, reason) = state
        if (!page.isAd) {
            analytics.logOpenedPage(
                story = story,
                storyIndex = storyList.getStoryIndex(story),
                page = page,
                pageIndex = storyList.getPageIndex(page),
                reason = reason,
                categoryFilter = dataSource.categories.toList(),
                playbackMode,
                getSearchInput(),
                muted,
                subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled(),
                extraMetadata
            )
            return
        }
        // Content pages never reach this check, so turning off ad tracking affects only ad opens.
        if (!Storyteller.isAdTrackingEnabled.get()) return

        // Suspends the caller, and with it handlePageChange, until a non-null view is set; a view
        // that is already present is taken at once.
        val view = viewFlow.filterNotNull().first() // Await view not null
        // The duration is resolved by resolveDuration from the page together with the player's
        // reported length, and is passed on as the duration.
        val durationSeconds = page.resolveDuration(storytellerPlayer.getDurationSeconds())

        adAnalytics.trackAdOpened(
            story = story,
            advertiserName = page.advertiserName,
            adId = page.adId,
            page.type,
            reason,
            view,
            durationSeconds,
            page.hasAction,
            page.action?.text,
            page.action?.url,
            dataSource.categories.toList(),
            trackingPixels = page.trackingPixels,
            adPlacement = story.adPlacement,
            adCreative = settingsRepository.loadSettings().adConfig.storiesConfig?.toAdCreative(),
            searchInput = getSearchInput(),
            adFormat = page.standardAdMetaData?.adFormat,
            page.standardAdMetaData?.googleAdResponseId,
            ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
            isMuted = muted,
            page.adIndex,
            lastPageId,
            lastStoryId,
            extraMetadata,
            page.standardAdMetaData?.responseInfo?.adUnitId,
        )
    }

    /**
     * Classifies one move from the first state, the page left, to the second, the page entered,
     * and sends the events it implies in a fixed order: the end of the old page, story change
     * events, the open of the new page, then story completion.
     */
    suspend fun handlePageChange(pair: Pair<OpenedPageState, OpenedPageState>) {
        val (state, newState) = pair
        // Whole Story and Page values are compared, so both flags are true when the pair repeats
        // the same position.
        val isOnSameStory = state.story == newState.story
        val isOnSamePage = state.page == newState.page
        // A lower story number counts as previous only across stories; moving from story 3 to
        // story 2 gives 2 < 3 on a different story, so it is true.
        val showingPreviousStory =
            storyList.getStoryIndex(newState.story) < storyList.getStoryIndex(state.story) && !isOnSameStory
        // A lower page number, or any move back to an earlier story, counts as a previous page;
        // going from page 4 of story 3 to page 1 of story 2 is previous on both counts.
        val showingPreviousPage =
            storyList.getPageIndex(newState.page) < storyList.getPageIndex(state.page) || showingPreviousStory
        // Set true when the page level step already handled an ad page, so the story level step
        // does not report it again.
        var suppressAdjacentStoryTracking = false

        // Counted before any event, so a later close includes this transition.
        pageChangeCount += 1

        // Only real page changes away from non-ad pages move lastPageId, and this happens before
        // tracking, so ad events in this call see the page just left.
        if (!state.page.isAd && !isOnSamePage) {
            lastPageId = state.page.id
        }

        // The same rule applies to stories: ad stories and moves inside one story leave
        // lastStoryId unchanged.
        if (!state.story.isAd && !isOnSameStory) {
            lastStoryId = state.story.id
        }

        // Tracks the completion type for the previous open page state
        suppressAdjacentStoryTracking = when (newState.reason) {
            // An automatic advance means the old page played to its end, and story level tracking
            // stays allowed.
            OpenedReason.STORY_AUTO_PLAYBACK -> {
                trackCompletedPage(state)
                false
            }

            // A tap goes back or forward; the chosen method returns true when the page left was an
            // ad.
            OpenedReason.TAP -> if (showingPreviousPage)
                trackPreviousPage(state)
            else
                trackSkippedPage(state)

            else -> false
        }

        // Story level events run only when the story changed.
        if (!isOnSameStory) {
            // If we didn't already track either a previous or skipped page,
            // in the event we're going between stories or going back a story track accordingly.
            when (newState.reason) {
                // Only tap and swipe moves are reported here; an automatic move between stories
                // reports only the completion of the old page.
                OpenedReason.TAP,
                OpenedReason.SWIPE ->
                    if (!suppressAdjacentStoryTracking) {
                        // With suppression on, an ad left by a tap has already been reported, and
                        // nothing more is sent for it.
                        if (showingPreviousStory)
                            trackPreviousStory(state)
                        else
                            trackSkippedStory(state, newState.reason)
                    }

                else -> {}
            }
            // Track when a new story is opened
            if (!newState.story.isAd) {
                // Ad stories are never logged as opened; the position is one-based and becomes 0
                // when the story is missing from the list.
                analytics.logOpenedStory(
                    newState.story,
                    storyList.storiesState.value.indexOf(newState.story) + 1,
                    storyList.isStoryRead(newState.story),
                    newState.page,
                    storyList.getPageIndex(newState.page),
                    newState.reason,
                    playbackMode,
                    dataSource.categories.toList(),
                    getSearchInput(),
                    muted,
                    subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled(),
                    extraMetadata
                )
            }
        }
        // A repeated state on the same page does not log a second open; this call may suspend on
        // an ad until its view appears.
        if (!isOnSamePage) {
            // Track when a new page is opened
            awaitAdAndTrack(newState)
        }
        // Reaching the last page id of the new story, by any kind of move, logs story completion
        // right after the page open.
        if (newState.story.pageIds.lastOrNull() == newState.page.id) {
            // Track when the last page in a story is viewed
            if (!newState.story.isAd)
                // Ad stories are excluded from completion logging.
                analytics.logCompletedStory(
                    story = newState.story,
                    storyIndex = storyList.storiesState.value.indexOf(newState.story) + 1,
                    page = newState.page,
                    pageIndex = storyList.getPageIndex(newState.page),
                    categoryFilter = dataSource.categories.toList(),
                    playbackMode,
                    getSearchInput(),
                    muted,
                    subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled(),
                    extraMetadata
                )
        }
    }
}
