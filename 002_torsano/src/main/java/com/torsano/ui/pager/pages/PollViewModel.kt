/*
 * View model for a poll page that extends the story page model. It reads the poll from the page's
 * engagement data and the stored selection for this page, and exposes state flows derived from
 * them. Every flow is started eagerly in viewModelScope, so each runs from construction until the
 * view model is cleared, even with no subscribers. The init blocks and property initialisers run
 * in declaration order, so each may use only what is declared above it. A ProgressTimer drives
 * page progress and, once full, opens auto playback and stops itself.
 */
package com.torsano.ui.pager.pages

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.torsano.data.PollData
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.usecases.analytics.PagePlaybackTracker
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.progress.sources.ProgressTimer
import kotlinx.coroutines.flow.*

internal class PollViewModel(
    dataSource: StoryDataSource,
    storyViewModel: StoryPagerViewModel,
    storyId: String,
    pageId: String,
    scope: DataSourceScope,
    val playbackMode: String,
    pollData: Map<String, Any?>?,
    settingsRepository: SettingsPort,
    storytellerPlayer: PlayerBase,
) : StoryPageViewModel(
    dataSource = dataSource,
    storyViewModel = storyViewModel,
    storyId = storyId,
    pageId = pageId,
    scope = scope,
    params = pollData,
    storytellerPlayer = storytellerPlayer,
    settingsRepository = settingsRepository,
){
    /**
     * The analytics context map in the type the playback tracker takes.
     */
    @Suppress("UNCHECKED_CAST")
    val analyticsParams get() = params as Map<String, String>?
    val poll = page.engagementData.poll

    val pollOptions = poll.answers

    val pageFlow = run {
        // storyStore is read under its own lock. A page with no stored selection falls back to
        // PollData.empty's answer id.
        val pollSelections = synchronized(storyData) {
            storyData.pollSelections
        }
        (pollSelections[pageId] ?: PollData.empty).answerId
    }


    // The page counts as having a poll only when the question text is non-empty.
    val hasPoll = poll.question.length > 0

    // Holds null until the routed flow first emits.
    @Suppress("UNCHECKED_CAST")
    val pollFlow: StateFlow<Int?> =  (RouteFlow(MutableStateFlowWithRoute(pageFlow, this)) as Flow<Int?>)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)


    // Both the inner and the outer stateIn start from an empty list, so options stay empty until
    // the poll flow is mapped.
    @Suppress("UNCHECKED_CAST")
    val optionsFlow: StateFlow<List<Int>> = (RouteStateFlow((StateFlowWithRoute(pollFlow, this) as Flow<List<Int>>).stateIn(viewModelScope, SharingStarted.Eagerly,
            emptyList()), this) as Flow<List<Int>>).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Holds false until the source first emits.
    @Suppress("UNCHECKED_CAST")
    val activeFlow: StateFlow<Boolean> = (MutableStateFlowSource(pageFlow) as Flow<Boolean>).stateIn(viewModelScope, SharingStarted.Eagerly, false)


    // Starts as null. StateCollectLambda collects this flow from the page fragment.
    val selectedFlow = MutableStateFlow<String?>(null)

    init {
        if (page.isVideo) PagePlaybackTracker(
            analyticsUseCase, storytellerPlayer, story,
            storyIndex, page, viewModelScope, analyticsParams,
        ).restart()
        // Every pageActive change goes to PlaybackAnalyticsCollector.
        isPageActive.onEach(PlaybackAnalyticsCollector(this)::emit).launchIn(viewModelScope)
    }

    val resultFlow = MutableStateFlow<List<Bitmap?>?>(null)

    val requestFlow = MutableStateFlow(false)

    val pausedState = MutableStateFlow(false)

    // On non-video pages the value is true only when pausedState and requestFlow are both true.
    // Either way it starts as false, and adState returns it.
    val stateFlow:  StateFlow<Boolean> = when {
        // Video pages mirror the player's ready flag, negated
        page.isVideo -> object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                (storytellerPlayer as StorytellerPlayerImpl).ready.collect(NegatingCollector(collector))
            }
        }
        else -> combine(pausedState, requestFlow){ paused, request -> paused && request }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)


    override val adState: StateFlow<Boolean>
        get() = stateFlow

    // True only when the page is active, not finished, with no share in progress, the progress
    // tracker below its end and no action overlay, as in the pager's own pause check. For example,
    // an open share forces false.
    val combinedState: StateFlow<Boolean> = combine(isPageActive,
        storyViewModel.pageFinishedFlow,
        storyViewModel.shareInProgress,
        storyViewModel.progressTracker,
        storyViewModel.pageSelection,
    ){
        active, pageFinished, paused, progressTracker, pageSelected ->
        active && !pageSelected && !pageFinished && !paused && progressTracker < 1f
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    init {
        // Each currentActivePageResumed value goes to BackgroundUrlLambda.
        currentActivePageResumed.onEach(BackgroundUrlLambda(this)).launchIn(viewModelScope)
    }

    val progressState = ProgressTimer(viewModelScope).apply {
        // The duration is page.duration times 1000, so a duration of 15 gives 15000.
        duration = page.duration * 1000L
        // Inside apply, this is the timer, so each tick passes the timer itself to onProgressTick.
        listener = { onProgressTick(storyViewModel, this, pageId, this@PollViewModel) }
    }
    init {

        pageFlow.onEach(ProgressDelayLambda(this)).launchIn(viewModelScope)

        combinedState.onEach(PlaybackStateLambda(this, pageId))
            .launchIn(viewModelScope)

        // PlayerResetLambda gets each latest pair of pageActive and player source values.
        combine(
            isPageActive,
            (storytellerPlayer as StorytellerPlayerImpl).source,
            (PlayerResetLambda(this)))
            .launchIn(viewModelScope)
        // Each isPageInactive value goes to DurationInitLambda together with the story pager model.
        isPageInactive.onEach(DurationInitLambda(this, storyViewModel))
            .launchIn(viewModelScope)
    }

    companion object  {
        // Reports timer progress and moves on once the poll page has fully played
        fun onProgressTick(storyViewModel: StoryPagerViewModel, progressState: ProgressTimer, pageId: String, viewModel: PollViewModel) {
            val progressEmitted = storyViewModel.emitProgress(progressState.fraction, pageId)
            // emitProgress must return true, or check throws IllegalStateException naming the page
            // id.
            check(progressEmitted) { "Check failed. progressUpdateRequests for poll pageId=$pageId" }
            // Once the fraction reaches 1.0, the next page opens with the auto-playback reason, the
            // timer stops and a signal goes to its signals channel without suspending.
            if (progressState.fraction >= 1.0f) {
                viewModel.pageManager.goNext(OpenedReason.STORY_AUTO_PLAYBACK)
                progressState.running = false
                progressState.signals.trySend(Unit)
            }
        }
    }

}
