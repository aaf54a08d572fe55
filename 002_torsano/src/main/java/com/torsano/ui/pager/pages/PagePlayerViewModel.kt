/*
 * Page ViewModel for a player-backed story page that wires page visibility, selection, playback
 * and a user preference into flows. The init block starts analytics and subscribes helper actions
 * to those flows on viewModelScope, so every subscription ends when the ViewModel is cleared.
 * Position reporting runs separately: runPositionUpdates drives PlaybackPositionLoop, whose
 * callback passes through tryUpdatePosition into the pager's progressEvents. Several actions
 * receive this instance and share its mutable state (job, cache, currentSubtitle, clearFlow).
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.StoryDataSource
import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.PreferenceFlowProducer
import com.torsano.data.storage.SharedPreferencesGetBoolean
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.usecases.analytics.PagePlaybackTracker
import com.torsano.ui.customviews.PlaybackPositionLoop
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.PageProgressUpdate
import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal class PagePlayerViewModel(
    dataSource: StoryDataSource,
    storyViewModel: StoryPagerViewModel,
    storyId: String,
    pageId: String,
    scope: DataSourceScope,
    savedStateHandle: Map<String, Any>?,
    storytellerPlayer: PlayerBase,
    val loggingService: BaseLogger,
    settingsRepository: SettingsPort,
    val globalMuteStateManager: MuteStateRouter
) : StoryPageViewModel(
    dataSource,
    storyViewModel,
    storyId,
    pageId,
    scope,
    savedStateHandle,
    storytellerPlayer,
    settingsRepository,
) {
    /**
     * Backs adState, so ad visibility is whatever the actions last wrote here.
     */
    val visibleFlow = MutableStateFlow(false)
    val loadingFlow = MutableStateFlow(false)
    val readyFlow = MutableStateFlow(false)

    override val adState: StateFlow<Boolean>
        get() = visibleFlow

    /**
     * True while this page is the active, resumed page.
     */
    val storyState: StateFlow<Boolean> = currentActivePageResumed

    /**
     * True while the page may play: active and resumed, playback on and no overlay shown.
     */
    val combinedState: StateFlow<Boolean> = viewParams.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * stateIn with SharingStarted.Eagerly begins collecting at construction and reads false until
     * the combine has a value from all five sources.
     */
    val combinedState2 = combine(
        combinedState,
        storyViewModel.shareEnabled,
        storyViewModel.shareInProgress,
        storyViewModel.pageFinishedFlow,
        storyViewModel.pageSelection,
        StateAllInactiveCombiner()
    ).stateIn(viewModelScope, SharingStarted.Eagerly, false)

    var job: Job? = null

    val currentSubtitle = MutableStateFlow<String?>(null)

    /**
     * LinkedHashMap keeps insertion order, so iterating this cache sees entries in the order they
     * were added.
     */
    val cache = LinkedHashMap<String, Job>()
    /**
     * With no replay and no buffer, emit suspends until subscribers take the value, and an
     * emission made with no subscriber is lost.
     */
    val clearFlow = MutableSharedFlow<String>()

    init {
        PagePlaybackTracker(
            analyticsUseCase,
            storytellerPlayer,
            story,
            storyIndex,
            page,
            viewModelScope,
            null
        ).restart()

        // Each subscription below runs as its own coroutine, and emissions from different
        // subscriptions are not ordered against one another.
        combinedState2.onEach(ResetFlagAction(this)).launchIn(viewModelScope)

        combinedState.onEach { VisibilityCollector(this@PagePlayerViewModel).apply { visible = it }.invokeSuspend() }
            .launchIn(viewModelScope)

        selectedState.onEach { RestartJobOnToggle(this@PagePlayerViewModel)(it) }.launchIn(viewModelScope)

        // The handler first runs once both combinedState and the player's playing flow have a
        // value, then reruns whenever either changes.
        combinedState.combine(
            (storytellerPlayer as StorytellerPlayerImpl).playing
        ) { shouldPlay, playing -> PlaybackVisibilityUpdater(this@PagePlayerViewModel)(shouldPlay, playing) }
            .launchIn(viewModelScope)

        combinedState
            .onEach(AdRefreshCoroutine(this))
            .launchIn(viewModelScope)

        // Emits whenever the "CLIP_SUBTITLE_ENABLED" user preference changes
        val userPrefs = storyViewModel.subtitleGlobalEnabledUseCase.preferenceStore.userPrefs
        // buffer(Int.MAX_VALUE) makes the channel unlimited, so the preference callback never
        // suspends and no change is dropped while the action runs.
        callbackFlow { PreferenceFlowProducer(SharedPreferencesGetBoolean.INSTANCE, userPrefs, false).produce(this) }
            .buffer(Int.MAX_VALUE)
            .onEach(ViewModelLaunchLambda(this))
            .launchIn(viewModelScope)
    }

    /**
     * The component lookup is deferred to the first read of value, after construction has
     * finished.
     */
    val lazyDelegateProvider = lazy {
        (StorytellerComponents.component() as StorytellerComponent).storytellerDelegateProvider
    }

    /**
     * Returns false without emitting while the page is not fully visible, otherwise returns the
     * result of tryEmit on progressEvents.
     */
    private fun PagePlayerViewModel.tryUpdatePosition(duration: Float, playheadMSec: Long): Boolean {
        if (combinedState.value == false) {
            loggingService.logW("position should be updated only if player is fully visible in pager")
            return false
        }

        // Durations below one are also passed to onProgressChanged, e.g. 0.4f is both forwarded
        // there and emitted below.
        if (duration < 1f) {
            onProgressChanged(duration)
        }

        val pageId = pageId
        // Falls back to the page's own duration when the player does not know it
        val realDuration = when (val playerDuration = storytellerPlayer.getDurationSeconds()) {
            null -> page.duration.toFloat()
            else -> playerDuration.toFloat()
        }

        return storyViewModel.progressEvents.tryEmit(
            PageProgressUpdate(duration, realDuration, pageId, playheadMSec)
        )
    }

    /**
     * Suspends for as long as PlaybackPositionLoop runs, so callers should launch this in a
     * coroutine they can cancel.
     */
    suspend fun runPositionUpdates() {
        val player = storytellerPlayer as StorytellerPlayerImpl
        coroutineScope {
            PlaybackPositionLoop(player) { duration: Float, playheadMSec: Long ->
                tryUpdatePosition(duration, playheadMSec)
            }.run(this)
        }
    }

    companion object
}
