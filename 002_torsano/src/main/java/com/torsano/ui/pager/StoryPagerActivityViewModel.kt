/*
 * Holds the state and events behind the story pager screen: it feeds the data source's story and
 * page flows into analytics, exposes pager state flows, and turns finish and dismiss requests into
 * StoryRequestFinished events. Most collaborators come lazily from scopeContainer cast to
 * DataComponent, so each is resolved only on first use. The init blocks subscribe on
 * viewModelScope to first-story completion, page changes and screen dismiss events, and seed
 * analytics with the playback mode and a resolved mute state. As a lifecycle observer, resume and
 * pause bracket viewed-duration checkpoints, while onCleared resets interaction and story state
 * and disposes of ads.
 */
package com.torsano.ui.pager

import android.media.AudioManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.torsano.data.PageNavigator
import com.torsano.data.ScopeId
import com.torsano.data.StoriesDataModel
import com.torsano.data.StoryDataSource
import com.torsano.data.stories.UserStatusRepository
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.InteractionServiceImpl
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.InteractionSession
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.usecases.analytics.AdAnalyticsTracker
import com.torsano.domain.usecases.analytics.StoryEventTracker
import com.torsano.domain.usecases.data.StoryAdsDependencies
import com.torsano.domain.usecases.interactions.SaveStatusUseCase
import com.torsano.ui.common.AnimationController
import com.torsano.ui.common.AnimationScope
import com.torsano.ui.common.BaseViewModel
import com.torsano.ui.compose.components.cards.PendingStoryAction
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.common.TimingConfig
import com.torsano.ui.pager.screenevents.DismissRequestTracker
import com.torsano.ui.pager.screenevents.DismissScreen
import com.torsano.ui.pager.screenevents.ScreenEventFlows
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job

internal class StoryPagerActivityViewModel(
    internal val dataSource: StoryDataSource,
    val scope: ScopeId,
    private val scopeContainer: DataSourceScope,
    val playbackMode: PlaybackMode,
    internal val openedReason: OpenedReason,
    internal val extras: Map<String, String?>?,
    private val interactionService: InteractionService,
    screenEventsFlow: ScreenEventFlows,
    private val dismissScreenCompletionCoordinator: DismissRequestTracker,
    internal val globalMuteStateManager: MuteStateRouter,
    internal val storyAudioFocusManager: PagerAudioController
) : BaseViewModel(), LifecycleObserver {

    private val dataModel = dataSource.dataModel

    /**
     * The scope's stories data model, read by each story's view model.
     */
    internal val storyState: StoriesDataModel get() = dataModel
    /**
     * A child Job of the viewModelScope job, so work here is cancelled when the view model is
     * cleared, while cancelling this scope leaves viewModelScope running.
     */
    internal val coroutineScope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext.job))

    /**
     * Built on first access from the parent component's stories repository; the cast needs
     * scopeContainer to be a DataComponent, otherwise it throws ClassCastException.
     */
    internal val interactionUseCase: Lazy<SaveStatusUseCase> = lazy {
        val dataComponent = scopeContainer as DataComponent
        SaveStatusUseCase(
            statusRepo = dataComponent.parent.storiesProvider.get() as UserStatusRepository
        )
    }

    // ==================== Animation ====================
    
    internal val animationController: Lazy<AnimationController> = lazy { 
        (scopeContainer as DataComponent).animationScope.get() as AnimationController
    }
    
    var dataLoaded = false

    private val dataUseCase: Lazy<StoryAdsDependencies> = lazy {
        (scopeContainer as DataComponent).dataReporter.get() as StoryAdsDependencies
    }

    /**
     * Track durations viewed.
     */
    internal val playbackAnalytics: Lazy<StoryEventTracker> = lazy {
        (scopeContainer as DataComponent).dataRouter.get() as StoryEventTracker
    }

    internal val preloader = lazy { (scopeContainer as DataComponent).pageNavigator.get() as PageNavigator }

    /**
     * The latest page error, set when the first-active-story page flow fails; a poll page
     * restarts its progress on each non-null value.
     */
    val errorState = MutableStateFlow<Throwable?>(null)

    init {
        val settingsTheme = lazy<SettingsTheme?> {
            val dataComponent = scopeContainer as DataComponent
            dataComponent.provideSettingsTheme().getTheme()
        }

        // Read at once through value and cast to AdAnalyticsTracker, so its playbackMode matches
        // the constructor argument before any event is tracked.
        val analyticsTracker = lazy {
            (scopeContainer as DataComponent).adAnalyticsTracker.get()
        }.value as AdAnalyticsTracker
        analyticsTracker.playbackMode = playbackMode

        // onCompletion runs when the first-active-story flow ends, whether it finishes, fails or
        // is cancelled along with viewModelScope, so TrackingStartLambda starts tracking at that point.
        // A failure (or cancellation) is kept in errorState first.
        dataModel.firstActiveStoryPage
            .onCompletion {
                if (it != null) errorState.value = it
                TrackingStartLambda(this@StoryPagerActivityViewModel)(this, it)
            }
            .launchIn(viewModelScope)

        // For every page change the skip is tracked before the start of the new page.
        playbackAnalytics.value.pageFlow
            ?.onEach {
                playbackAnalytics.value.handlePageChange(it)
            }
            ?.launchIn(viewModelScope)

        // ==================== Audio ====================

        val tracker = playbackAnalytics.value

        // The tracker's muted flag is set from the router's mute resolution for the STORIES
        // channel, fed by the theme's playback flag and the current STREAM_MUSIC volume;
        // settingsTheme is first resolved here.
        tracker.muted = globalMuteStateManager
            .resolveMute(
                context = AudioChannel.STORIES,
                hasAudio = settingsTheme.value?.isMuteToggleShown == true,
                volume = storyAudioFocusManager.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            )
    }

    // ==================== Playback ====================

    val _isMuted = MutableStateFlow(false)
    val _isPlaying = MutableStateFlow(false)
    val _isFocused = MutableStateFlow(false)

    val _volumeFlow = MutableStateFlow(0f)

    val globalMuteFlow = globalMuteStateManager.getMuteStateFlow(AudioChannel.STORIES)

    // ==================== Events ====================

    val eventFlow: Lazy<SharedFlow<PagerEvent>> = lazy {
        // lazy defers reading eventChannel, which is declared below and would still be null if
        // read while the object is being constructed.
        eventChannel.asSharedFlow()
    }

    /**
     * With replay 0, events reach only active collectors; the 8192-slot buffer with DROP_OLDEST
     * lets tryEmit succeed without suspending, discarding the oldest pending event when the buffer
     * is full.
     */
    private val eventChannel = MutableSharedFlow<PagerEvent>(
        replay = 0,
        extraBufferCapacity = 8192,
        BufferOverflow.DROP_OLDEST
    )

    internal val sharedEvents = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 8192,
        BufferOverflow.DROP_OLDEST
    )
    val sharedEventsFlow: SharedFlow<Any> = sharedEvents.asSharedFlow()

    // ==================== Pager State ====================

    internal val loadingState = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    internal val currentPageState = MutableStateFlow<Page?>(null)

    /**
     * The latest configuration a tablet pager reported; null until the first change.
     */
    internal val configurationState = MutableStateFlow<ConfigurationHolder?>(null)
    val currentPage: StateFlow<Page?> = currentPageState.asStateFlow()

    /**
     * A replay of 8192 means a collector that subscribes late still receives up to the last 8192
     * navigation events.
     */
    val pagerNavigationEvents = MutableSharedFlow<PagerEvent>(
        replay = 8_192,
        extraBufferCapacity = 8_192,
        BufferOverflow.DROP_OLDEST
    )

    /**
     * Started eagerly, so it collects storiesState from construction on; until the first value
     * arrives it holds two Story.SPACER entries.
     */
    @Suppress("UNCHECKED_CAST")
    internal val stories: StateFlow<List<Story>> = (PagerNavigationFlow(dataModel.storiesState, this) as Flow<List<Story>>).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        initialValue = listOf(Story.SPACER, Story.SPACER),
    )

    internal val currentStory = dataModel.activeStoryState

    init {
        (StorytellerComponents.get() as StorytellerComponent).loggingServiceProvider.get()
            .logI("${StoryPagerActivityViewModel::class.java.simpleName}: dataLoaded, stories = $stories, currentStory = ${getCurrentStory().id}")

        // Only Dismiss events are handled: a dismiss while isClosing is true is ignored, otherwise
        // the request is retained until the activity is destroyed and a close is emitted with the
        // request's animation flag and reason.
        screenEventsFlow.eventsView.onEach {
            when (it) {
                is DismissScreen -> if (!isClosing) {
                    dismissScreenCompletionCoordinator.retainRequest(it.requestId)
                    emitRequestFinish(
                        shouldClose = true,
                        storyId = it.reason,
                        requestId = it.requestId,
                        animated = it.animated
                    )
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    internal var lastScrollState = 0
    var isClosing: Boolean = false

    // ==================== Screen State ====================

    /**
     * Set by StoryPagerActivity: playback is held while the ringer is silent at start and while
     * the activity is started but not resumed; transitioning is true over the same window.
     */
    val isPlaybackHeld = MutableStateFlow(false)
    val isTransitioning = MutableStateFlow(false)

    /**
     * Whether an ad page shows its own overlay; null until an ad page reports it. While true the
     * pager cannot be swiped and back goes to the ad.
     */
    val adOverlayActive = MutableStateFlow<Boolean?>(null)

    /**
     * The latest vertical drag distance of the dismiss gesture.
     */
    val dragDistance = MutableStateFlow(0f)

    /**
     * Emits each time a pager scroll comes to rest.
     */
    val pageScrollSettled = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Emits once a page of the pager has loaded; the replay lets a later collector see it.
     */
    val firstPageReady = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Set when a close event is handled, so the pager is known to be closing on request.
     */
    var closeRequested = false

    /**
     * Position of the active story in stories; positions not found are skipped.
     */
    val selectedIndex: Flow<Int> = combine(stories, currentStory) { list, story ->
        list.indexOfFirst { it.id == story?.id }
    }.filter { it >= 0 }.distinctUntilChanged()

    val currentStoryId: String
        get() = getCurrentStory().id

    /**
     * Persists the user's read statuses once the pager activity stops.
     */
    suspend fun onActivityStopped() = coroutineScope {
        LoadInteractionsLambda(this@StoryPagerActivityViewModel)(this)
    }

    // ==================== Dismiss Events ====================

    private val _dismissEvents = MutableSharedFlow<DismissScreen>()
    val dismissEventsFlow: SharedFlow<DismissScreen> = _dismissEvents.asSharedFlow()

    private val delegate: Lazy<TimingConfig> = lazy {
        ((StorytellerComponents.get() as StorytellerComponent).storytellerDelegateProvider as Provider<*>).get() as TimingConfig
    }

    // ==================== App Lifecycle ====================

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val tracker = playbackAnalytics.value
        // A checkpoint starts only if none is running, so a second resume without a pause keeps
        // the earlier startTime.
        if (!tracker.durationViewedManager.isActive) {
            tracker.durationViewedManager.let {
                it.startTime = System.currentTimeMillis()
                it.isActive = true
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        val tracker = playbackAnalytics.value
        // Elapsed time since the last resume is added to endTime only while a checkpoint is
        // active; for example, startTime 10000 and a pause at 13500 add 3500 ms, and a pause with
        // no running checkpoint adds nothing.
        val durationViewedSinceLastCheckpoint =
            System.currentTimeMillis() - tracker.durationViewedManager.startTime
        if (tracker.durationViewedManager.isActive) {
            tracker.durationViewedManager.endTime += durationViewedSinceLastCheckpoint
            tracker.durationViewedManager.isActive = false
        }
    }

    // ==================== Lifecycle ====================

    override fun onCleared() {
        super.onCleared()

        // clear pending interactions
        with(interactionService as InteractionServiceImpl) {
            interactionState.session = InteractionSession.EMPTY
        }

        // Ad stories pass an empty string to the tile animation instead of their id; any other
        // story, including Story.EMPTY when none is active, passes its own id.
        val lastStoryId = when {
            getCurrentStory().isAd -> ""
            else -> getCurrentStory().id
        }

        (animationController.value as AnimationScope).updateTileState(lastStoryId)
        (StorytellerComponents.get() as StorytellerComponent).loggingServiceProvider.get().debug(
            msg = "Request animating story id =  $lastStoryId",
            tag = "TileAnimation"
        )

        // Reset the stories list to the stored story entries
        dataModel.storiesState.update {
            // Each entry of storiesWithState contributes its story, in the same order.
            dataModel.storyListState.value.map { it.story }
        }

        val adsUseCase = dataUseCase.value

        adsUseCase.storyAdsRepository.apply {
            // Both request maps of the ads repository are emptied, so no ad request carries over
            // past this view model.
            pageAdRequestIds.clear()
            storyAdRequestIds.clear()
        }

        adsUseCase.storiesDataModel.storiesState.update {
            it.map {
                // Each page's native and banner ads get their onDispose callback, if set, before
                // the metadata is cleared; the page is changed in place and the story is copied
                // with the resulting list.
                val pagesList = it.pages.map {
                    val adData = it.standardAdMetaData
                    adData?.nativeAd?.onDispose?.invoke()
                    adData?.bannerAd?.onDispose?.invoke()
                    it.standardAdMetaData = null
                    it
                }
                it.copy(pages = pagesList)
            }
        }

        // Clearing viewFlow leaves the tracker with no view value once this pager is cleared.
        playbackAnalytics.value.viewFlow.value = null
    }

    // ==================== Helper Methods ====================

    fun finishRequest(closedReason: ClosedReason) {
        emitRequestFinish(
            shouldClose = true,
            closedReason = closedReason
        )
    }

    /**
     * Stamps the delegate's lastTimestampMillis, builds a StoryRequestFinished for the current story and
     * pushes it onto eventChannel for eventFlow collectors.
     */
    fun emitRequestFinish(
        shouldClose: Boolean,
        closedReason: ClosedReason? = null,
        storyId: String? = null,
        action: PendingStoryAction? = null,
        durationViewed: Long? = null,
        requestId: Long? = null,
        animated: Boolean = true
    ) {
        delegate.value.lastTimestampMillis = System.currentTimeMillis()

        getCurrentPage()?.playCardUri

        // index is -1 when the current story, or Story.EMPTY, is not in storiesState; closedReason
        // uses the serialized reason and falls back to storyId only when no reason is given.
        val result = ClosePagerEvent(
            index = dataModel.storiesState.value.indexOfFirst { it == getCurrentStory() },
            storyId = getCurrentStory().id,
            shouldClose = shouldClose,
            closedReason = closedReason?.serializedValue ?: storyId,
            pendingAction = action,
            durationViewed = durationViewed,
            screenEventId = requestId,
            animateExit = animated
        )

        (StorytellerComponents.get() as StorytellerComponent).loggingServiceProvider.get()
            .logI(
                "${StoryPagerActivityViewModel::class.java.simpleName}: onRequestFinish, storyIndex = ${dataModel.storiesState.value.indexOfFirst { it == getCurrentStory() }}, storyId = ${getCurrentStory().id}"
            )

        // tryEmit never suspends here, and with no collector the event is dropped because replay
        // is 0.
        eventChannel.tryEmit(result)
    }

    /**
     * Sends an event for the pager activity's own handling (StoryPagerActivity.handleEvent).
     */
    fun emitEvent(event: StoryPagerEvent) {
        eventChannel.tryEmit(event)
    }

    private fun getCurrentStory(): Story {
        // Never null: an absent active story becomes Story.EMPTY.
        return currentStory.value ?: Story.EMPTY
    }

    private fun getCurrentPage(): Page? {
        // Matches by story id across the storiesData values; returns null when no entry matches or
        // the entry has no active page value.
        return dataModel.storiesData.values.find {
            it.story.id == getCurrentStory().id
        }?.activePage?.value
    }

    companion object

}
