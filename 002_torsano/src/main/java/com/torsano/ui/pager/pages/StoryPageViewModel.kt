/*
 * Turns page visibility, pager selection, the active-pages flow and the playing flag into eagerly
 * shared StateFlows that say whether this page is active, resumed and allowed to show its view.
 * The lifecycle callbacks drive the state: onResume and onPaused set pageVisible, and onResume
 * raises resumed after a short delay. Those values flow into currentActivePageResumed, viewParams
 * and resumedAdState. Separately, onProgressChanged compares each reported progress with the last one
 * logged and sends quartile ad events. lastLoggedProgress is the only state shared between the
 * progress callback and the reset collector started in init.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torsano.Storyteller
import com.torsano.data.StoryData
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.usecases.analytics.AdAnalyticsUseCase
import com.torsano.domain.usecases.analytics.toAdCreative
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Abstract ViewModel for an individual story page.
 *
 * Tracks page visibility and the resume/pause lifecycle, and reports ad analytics
 * (1st quarter, midpoint, 3rd quarter, completion events) as playback progresses.
 */
internal abstract class StoryPageViewModel(
    val dataSource: StoryDataSource,
    val storyViewModel: StoryPagerViewModel,
    val storyId: String,
    val pageId: String,
    val scope: DataSourceScope,
    val params: Map<String, Any?>?,
    val storytellerPlayer: PlayerBase,
    val settingsRepository: SettingsPort
) : ViewModel(), LifecycleObserver {

    /**
     * Cleared at the start of every resume and set true about 16 ms later. It is also forced false
     * whenever isPageActive turns false, and it gates resumedAdState.
     */
    val resumed = MutableStateFlow(false)

    val analyticsUseCase by lazy {
        (scope as DataComponent).parent.analyticsUseCase.get()
    }

    /**
     * Resolved on first access, so a scope that is not a DataComponent fails only then.
     * onProgressChanged also casts this manager to AdAnalyticsUseCase on every quartile event.
     */
    val analyticsManager by lazy {
        (scope as DataComponent).adAnalyticsUseCase.get()
    }

    val storyData = dataSource.dataModel
    val pageManager = storyViewModel.storyPagerViewModel.preloader.value
    /**
     * An unknown storyId falls back to the story of StoryData.EMPTY, so later page lookups run
     * against that empty story.
     */
    val story = (storyData.storiesData[storyId] ?: StoryData.EMPTY).story
    /**
     * This is -1 when no story in the current state has this id.
     */
    val storyIndex = storyData.storiesState.value.indexOfFirst { it.id == storyId }

    init {
        // Scans the story for the current page; the result is not used
        for (p in story.pages) {
            if (p.id == pageId) {
                break
            }
        }
    }

    val pagerSelected = storyViewModel.storyPagerViewModel.currentStory.map { it?.id == storyId }

    /**
     * If getPage returns null, Page.EMPTY stands in, so the ad checks below still have a page to
     * read.
     */
    val page = story.getPage(pageId) ?: Page.EMPTY
    /**
     * Written only by onResume (true) and onPaused (false).
     */
    val pageVisible = MutableStateFlow(false)

    val isPageActive: StateFlow<Boolean>

    /**
     * True while the active page belongs to this page's story.
     */
    val selectedState: StateFlow<Boolean>

    val currentActivePageResumed: StateFlow<Boolean>

    val viewParams: Flow<Boolean>

    /**
     * Every derived flow is shared Eagerly in viewModelScope, so .value is readable at once and
     * starts at false until the upstreams emit.
     */
    init {
        // Combines page visibility with the pager's selection state
        val pageReady = pageVisible.combine(pagerSelected) { visible, selected -> visible && selected }
            .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

        @Suppress("UNCHECKED_CAST")
        isPageActive = (ContextualStateFlow(storyData.activeStoryPagesFlow, this) as Flow<Boolean>)
            .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

        @Suppress("UNCHECKED_CAST")
        selectedState = (FilteredStateFlow(storyData.activeStoryPagesFlow, this) as Flow<Boolean>)
            .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

        val playing = storyViewModel.storyPagerViewModel.isPlaybackHeld.map { !it }

        // The page counts as resumed only when it is visible, selected, active and the pager is
        // playing; any one of these turning false drops it.
        currentActivePageResumed = combine(pageReady, isPageActive, playing) { ready, active, isPlaying ->
            ready && active && isPlaying
        }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

        // True while any of the pager's overlay flags is set; progress counts once it reaches the
        // end (1f), as in the pager's own pause check
        val overlayVisibility = combine(
            storyViewModel.pageFinishedFlow,
            storyViewModel.shareInProgress,
            storyViewModel.progressTracker,
            storyViewModel.pageSelection
        ) { a, b, c, d ->
            a || b || c >= 1f || d
        }

        // This flow is not converted with stateIn, so each collector runs its own combine. It
        // emits nothing until all four sources have emitted once, and it is true only with a
        // non-null event, no overlay, playback on and the page active and resumed.
        viewParams = combine(
            FlowWithContext(storyViewModel.pageEvents, this),
            overlayVisibility,
            playing,
            currentActivePageResumed
        ) { event, overlaysShown, isPlaying, activeResumed ->
            event != null && !overlaysShown && isPlaying && activeResumed
        }
    }

    /**
     * Holds the progress from the previous ad callback, so that each quartile event fires once per
     * crossing; it is reset to 0 in init when the page leaves view.
     */
    var lastLoggedProgress = 0f
    val loggedParams = LinkedHashSet<Any>()
    /**
     * True only when the page is neither active nor selected. It starts as true, so
     * lastLoggedProgress is reset from the beginning.
     */
    val isPageInactive = combine(isPageActive, pagerSelected) { active, selected ->
        !active && !selected
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = true)

    abstract val adState: StateFlow<Any?>

    /**
     * Emits adState only while resumed is true and null otherwise. It is wrapped in lazy because
     * adState is abstract and is set up by the subclass.
     */
    val resumedAdState = lazy {
        resumed.combine(adState) { isResumed, state -> if (isResumed) state else null }
    }

    /**
     * Starts as a plain Job, so the first cancel() in onResume or onPaused has something to act
     * on.
     */
    var resumeJob: Job = Job()

    init {
        isPageInactive.onEach { inactive ->
            if (inactive) lastLoggedProgress = 0f
        }.launchIn(viewModelScope)
        // Losing active status clears resumed at once, so resumedAdState falls back to null without
        // waiting for a pause.
        isPageActive.onEach { active ->
            if (!active) resumed.value = false
        }.launchIn(viewModelScope)
    }

    /**
     * Progress is read as a fraction of the page, and an event fires when the interval (last,
     * progress] crosses its threshold. For example, last 0.2 and progress 0.6 fire the first
     * quarter and then the midpoint, but not the third quarter. A jump from 0 to 1 fires all four
     * in order. Non-ad pages, and runs with tracking off, return without touching
     * lastLoggedProgress.
     */
    fun onProgressChanged(progress: Float) {
        val isAdPage = page.isAd
        if (isAdPage && Storyteller.isAdTrackingEnabled.get()) {
            val duration = storytellerPlayer.getDurationSeconds()
            // The duration comes from the page and the player's durationSeconds, and the same
            // value goes into each quartile event.
            val currentPageDuration = page.resolveDuration(duration)
            val last = lastLoggedProgress

            // The pager's last page and story ids are read once per callback and passed as
            // trailing arguments to every event.
            val analyticsInfo = storyViewModel.analyticsUseCase
            val lastId = analyticsInfo.lastPageId
            val lastId2 = analyticsInfo.lastStoryId

            // Each quartile check is independent, and settings are loaded again for each event
            // that fires, so one callback can send several events.
            if (last < 0.25f && progress >= 0.25f) {
                val analytics = analyticsManager as AdAnalyticsUseCase
                analytics.trackAdFirstQuarter(
                    story, page.advertiserName,
                    story.adId ?: page.adId,
                    page.type, currentPageDuration, page.hasAction,
                    page.action?.text, page.action?.url,
                    dataSource.categories.toList(),
                    page.trackingPixels, story.adPlacement,
                    (settingsRepository as SettingsRepository).loadSettings().adConfig.storiesConfig?.toAdCreative(),
                    dataSource.searchInput,
                    page.standardAdMetaData?.adFormat,
                    page.standardAdMetaData?.googleAdResponseId,
                    ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
                    isMuted(), page.adIndex, lastId, lastId2, params,
                    page.standardAdMetaData?.responseInfo?.adUnitId
                )
            }
            if (last < 0.5f && progress >= 0.5f) {
                val analytics = analyticsManager as AdAnalyticsUseCase
                analytics.trackAdMidpoint(
                    story, page.advertiserName,
                    story.adId ?: page.adId,
                    page.type, currentPageDuration, page.hasAction,
                    page.action?.text, page.action?.url,
                    dataSource.categories.toList(),
                    page.trackingPixels, story.adPlacement,
                    (settingsRepository as SettingsRepository).loadSettings().adConfig.storiesConfig?.toAdCreative(),
                    dataSource.searchInput,
                    page.standardAdMetaData?.adFormat,
                    page.standardAdMetaData?.googleAdResponseId,
                    ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
                    isMuted(), page.adIndex, lastId, lastId2, params,
                    page.standardAdMetaData?.responseInfo?.adUnitId
                )
            }
            if (last < 0.75f && progress >= 0.75f) {
                val analytics = analyticsManager as AdAnalyticsUseCase
                analytics.trackAdThirdQuarter(
                    story, page.advertiserName,
                    story.adId ?: page.adId,
                    page.type, currentPageDuration, page.hasAction,
                    page.action?.text, page.action?.url,
                    dataSource.categories.toList(),
                    page.trackingPixels, story.adPlacement,
                    (settingsRepository as SettingsRepository).loadSettings().adConfig.storiesConfig?.toAdCreative(),
                    dataSource.searchInput,
                    page.standardAdMetaData?.adFormat,
                    page.standardAdMetaData?.googleAdResponseId,
                    ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
                    isMuted(), page.adIndex, lastId, lastId2, params,
                    page.standardAdMetaData?.responseInfo?.adUnitId
                )
            }
            // Completion needs progress to reach exactly 1.0 or more; a page that stops at 0.99
            // never reports it.
            if (last < 1f && progress >= 1f) {
                val analytics = analyticsManager as AdAnalyticsUseCase
                analytics.trackAdCompleted(
                    story, page.advertiserName,
                    story.adId ?: page.adId,
                    page.type, currentPageDuration, page.hasAction,
                    page.action?.text, page.action?.url,
                    dataSource.categories.toList(),
                    page.trackingPixels, story.adPlacement,
                    (settingsRepository as SettingsRepository).loadSettings().adConfig.storiesConfig?.toAdCreative(),
                    dataSource.searchInput,
                    page.standardAdMetaData?.adFormat,
                    page.standardAdMetaData?.googleAdResponseId,
                    ActionTypeDto.fromValue(page.action?.actionType?.serializedValue),
                    isMuted(), page.adIndex, lastId, lastId2, params,
                    page.standardAdMetaData?.responseInfo?.adUnitId
                )
            }
            // Storing progress even when it moves backward lets thresholds fire again after a
            // seek. For example, going from 0.8 to 0.1 re-arms all four.
            lastLoggedProgress = progress
        }
    }

    /**
     * Muted means the ExoPlayer volume is exactly 0. A null exoPlayer compares null with 0f, so it
     * reports not muted, and a player that is not a StorytellerPlayerImpl makes the cast throw.
     */
    fun isMuted(): Boolean {
        return (this.storytellerPlayer as StorytellerPlayerImpl).exoPlayer?.volume == 0.0f
    }

    /**
     * Cancelling first stops an older delayed job from setting resumed after this reset. Dropping
     * resumed to false and raising it 16 ms later gives collectors a fresh false-to-true change
     * even on repeated resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        pageVisible.value = true
        resumeJob.cancel()
        resumed.value = false
        resumeJob = viewModelScope.launch {
            delay(16L)
            resumed.value = true
        }
        // Any Throwable here is swallowed, including a failed cast of the component or the ads
        // port. The story id and the page id are marked only when an ad context exists.
        try {
            val adsPort = StorytellerComponents.getStorytellerComponent()
                .adsPortProvider.get()
            val adContext = (adsPort as AdContextHolder).adContext
            if (adContext != null) {
                adContext.markPlayheadReachedForDesignatedId(storyId)
                adContext.markPlayheadReachedForDesignatedId(pageId)
            }
        } catch (e: Throwable) {
            // Failures while marking the playhead are ignored
        }
    }

    /**
     * Cancelling the pending job stops a quick pause from being followed by resumed turning true.
     * resumed itself is not cleared here; it drops only when the page becomes inactive or on the
     * next resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPaused() {
        resumeJob.cancel()
        pageVisible.value = false
    }
}
