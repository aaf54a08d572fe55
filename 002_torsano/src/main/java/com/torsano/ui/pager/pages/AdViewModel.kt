/*
 * Page view model of an ad page (native or banner ad). storyState is true while the page is the
 * active, resumed page; it drives the ad's play and pause actions and the ad's progress timer,
 * which reports the page's progress to the story's view model. While the pager transitions, the
 * ad gets a Transition action. mutedState follows the stories mute state.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.progress.sources.ProgressTimer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@Suppress("UNCHECKED_CAST")
internal class AdViewModel(
    muteStateRouter: MuteStateRouter,
    dataSource: StoryDataSource,
    storyViewModel: StoryPagerViewModel,
    scope: DataSourceScope,
    storyId: String,
    pageId: String,
    params: Map<*, *>?,
    storytellerPlayer: PlayerBase,
    settingsRepository: SettingsPort,
) : StoryPageViewModel(
    dataSource,
    storyViewModel,
    storyId,
    pageId,
    scope,
    params as Map<String, Any?>?,
    storytellerPlayer,
    settingsRepository,
) {
    /**
     * The action the ad's player should take; IDLE until the page first plays or transitions.
     */
    val playerAction = MutableStateFlow<StorytellerPlayerAction>(StorytellerPlayerAction.IDLE)

    override val adState: StateFlow<StorytellerPlayerAction>
        get() = playerAction

    val storyState: StateFlow<Boolean> = currentActivePageResumed

    val mutedState: StateFlow<Boolean> = muteStateRouter.getMuteStateFlow(AudioChannel.STORIES)

    /**
     * Set once the fragment showing this page asks for playback.
     */
    val shouldPlay = MutableStateFlow(false)

    /**
     * First: whether the content spinner shows, which it does until the fragment has bound the
     * banner and asked for playback; second: whether playback was asked for.
     */
    val progressVisibilityFlow: Flow<Pair<Boolean, Boolean>> = shouldPlay.map { requested -> Pair(!requested, requested) }

    /**
     * Counts the page's duration (seconds) in milliseconds.
     */
    val progressSource = ProgressTimer(viewModelScope).also { source ->
        source.duration = page.duration * 1000L
        source.listener = { storyViewModel.emitProgress(source.getFraction(), pageId) }
    }

    init {
        storyState.onEach(PlayPauseActionUpdater(this)).launchIn(viewModelScope)
        storyState.onEach { ProgressSourceUpdater(this).update(it) }.launchIn(viewModelScope)
        storyViewModel.storyPagerViewModel.isTransitioning.onEach(TransitionActionUpdater(this)).launchIn(viewModelScope)
    }
}
