/*
 * View model for a poll page that extends the story page model. It reads the poll from the page's
 * engagement data and the stored selection for this page, and exposes state flows derived from
 * them. Every flow is started eagerly in viewModelScope, so each runs from construction until the
 * view model is cleared, even with no subscribers. The init blocks and property initialisers run
 * in declaration order, so each may use only what is declared above it. A ProgressTimer drives
 * page progress and, once full, opens auto playback and stops itself.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.PollData
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.usecases.analytics.AnalyticsPortImpl
import com.torsano.domain.usecases.analytics.PagePlaybackTracker
import com.torsano.domain.usecases.data.PollDataUseCase
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.progress.sources.ProgressTimer
import kotlinx.coroutines.flow.*

internal class PollViewModel2(
    dataSource: StoryDataSource,
    storyViewModel: StoryPagerViewModel,
    storyId: String,
    pageId: String,
    scope: DataSourceScope,
    val playbackMode: String,
    pollData: Map<String, PollData>?,
    settingsRepository: SettingsPort,
    val storytellerPlayer: PlayerBase,
) : StoryPageViewModel(
    dataSource = dataSource,
    storyViewModel = storyViewModel,
    storyId = storyId,
    pageId = pageId,
    scope = scope,
    engagementData = pollData,
    playerBase = storytellerPlayer,
    settingsRepository = settingsRepository,
){
    val analyticsUseCase = PollDataUseCase()
    val poll = page.engagementData.poll

    val pollOptions = poll.answers

    val pageFlow = run {
        // storyStore is read under its own lock. A page with no stored selection falls back to
        // PollData.empty's answer id.
        val pollSelections = synchronized(storyStore) {
            storyStore.pollSelections
        }
        (pollSelections[pageId] ?: PollData.empty).answerId
    }


    // The page counts as having a poll only when the question text is non-empty.
    val hasPoll = poll.question.length > 0

    // Holds null until the routed flow first emits.
    val pollFlow =  RouteFlow(MutableStateFlowWithRoute(pageFlow, this))
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)


    // Both the inner and the outer stateIn start from an empty list, so options stay empty until
    // the poll flow is mapped.
    val optionsFlow = RouteStateFlow(StateFlowWithRoute(pollFlow, this).stateIn(viewModelScope, SharingStarted.Eagerly,
            emptyList()), this).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Holds false until the source first emits.
    val activeFlow = MutableStateFlowSource(pageFlow).stateIn(viewModelScope, SharingStarted.Eagerly, false)


    // Starts as null. StateCollectLambda collects this flow from the page fragment.
    val selectedFlow = MutableStateFlow<String?>(null)

    init {
        // The cast requires the analytics tracker to be an AnalyticsPortImpl.
        if (page.isVideo()) PagePlaybackTracker(
            (analyticsTracker as AnalyticsPortImpl), storytellerPlayer, story,
            storyIndex, page, viewModelScope, analyticsParams,
        ).restart()
        // Every pageActive change goes to PlaybackAnalyticsCollector.
        pageActive.onEach(PlaybackAnalyticsCollector(this)).launchIn(viewModelScope)
    }

    val resultFlow = MutableStateFlow<String?>(null)

    val requestFlow = MutableStateFlow(false)

    val pausedState = MutableStateFlow(false)

    // On non-video pages the value is true only when pausedState and requestFlow are both true.
    // Either way it starts as false, and getAdState returns it.
    val stateFlow:  StateFlow<Boolean> = when {
        // Video pages mirror the player's ready flag, negated
        page.isVideo() -> object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                (storytellerPlayer as StorytellerPlayerImpl).ready.collect(NegatingCollector(collector))
            }
        }
        else -> combine(pausedState, requestFlow){ paused, request -> paused && request }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)


    override fun getAdState(): StateFlow<Boolean> {
        return stateFlow
    }

    // True only when the page is active and selected, not finished, with no share in progress and
    // the progress tracker true. For example, an open share forces false.
    val combinedState: StateFlow<Boolean> = combine(pageActive,
        storyViewModel.pageFinishedFlow,
        storyViewModel.shareInProgress,
        storyViewModel.progressTracker,
        storyViewModel.pageSelection,
    ){
        active, pageFinished, paused, progressTracker, pageSelected ->
        active && pageSelected && !pageFinished && !paused && progressTracker
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    init {
        // Each storyState value goes to StoryStateCollector.
        storyState.onEach(StoryStateCollector(this)).launchIn(viewModelScope)
    }

    val progressState = ProgressTimer(viewModelScope).apply {
        // The total is page.duration times 1000, so a duration of 15 gives 15000.
        total = page.duration * 1000L
        // Inside apply, this is the timer, so each tick passes the timer itself to onProgressTick.
        progressProvider = { onProgressTick(storyViewModel, this, pageId, this@PollViewModel2) }
    }
    init {

        pageFlow.onEach(ProgressDelayLambda(this)).launchIn(viewModelScope)

        combinedState.onEach(PlaybackStateLambda(this, pageId))
            .launchIn(viewModelScope)

        // PlayerResetLambda gets each latest pair of pageActive and player source values.
        combine(
            pageActive,
            (storytellerPlayer as StorytellerPlayerImpl).source,
            (PlayerResetLambda(this)))
            .launchIn(viewModelScope)
        // Each page event goes to DurationInitLambda together with the story pager model.
        pageEvents.onEach(DurationInitLambda(this, storyViewModel))
            .launchIn(viewModelScope)
    }

    companion object  {
        // Reports timer progress and moves on once the poll page has fully played
        fun onProgressTick(storyViewModel: StoryPagerViewModel, progressState: ProgressTimer, pageId: String, viewModel: PollViewModel2) {
            val progressEmitted = storyViewModel.emitProgress(progressState.fraction, pageId)
            // emitProgress must return true, or check throws IllegalStateException naming the page
            // id.
            check(progressEmitted) { "Check failed. progressUpdateRequests for poll pageId=$pageId" }
            // Once the fraction reaches 1.0, the session opens with the auto-playback reason, the
            // timer stops and false goes to its signals channel without suspending.
            if (progressState.fraction >= 1.0f) {
                viewModel.sessionStore.open(OpenedReason.STORY_AUTO_PLAYBACK)
                progressState.running = false
                progressState.signals.trySend(false)
            }
        }
    }

}
