/*
 * Drives one video story page, turning pager state, playback commands and loading into player
 * calls and auto-advance progress tracking. Pager page, story, settings and status flows are
 * combined with playback state and loading into a PageUiState. Each state is mapped to a player
 * action that is published on action, while playbackState changes call the player directly. The
 * isPlaybackStarted and isPlaybackPaused flags are shared by these collectors and decide what PLAY
 * does. All collectors run in viewModelScope.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.StoriesDataStore
import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.audio.AudioCategory
import com.torsano.domain.audio.AudioMuteStorage
import com.torsano.ui.customviews.StorytellerPlayer
import com.torsano.ui.di.datasource.DataSourceFactory
import com.torsano.ui.pager.PagerViewModel
import com.torsano.ui.pager.progress.sources.AdProgressSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class VideoPageViewModel(
    muteStorage: AudioMuteStorage,
    dataSource: StoriesDataStore,
    storyViewModel: PagerViewModel,
    scope: DataSourceFactory,
    storyId: String,
    pageId: String,
    analyticsContext: Map<String, Any>?,
    storytellerPlayer: StorytellerPlayer,
    settingsRepository: SettingsRepository,
) : BasePageViewModel(
    dataSource = dataSource,
    storyViewModel = storyViewModel,
    storyId = storyId,
    pageId = pageId,
    scope = scope,
    analyticsContext = analyticsContext,
    player = storytellerPlayer,
    settingsRepository = settingsRepository
) {
    /**
     * Loading is true while the pager's current page id differs from this page's id.
     */
    override val loadingState: StateFlow<Boolean>
        get() = isLoading
    /**
     * Starts at IDLE and is rewritten on every combined video state.
     */
    private val actionFlow = MutableStateFlow<StorytellerPlayerAction>(StorytellerPlayerAction.IDLE)
    val action: StateFlow<StorytellerPlayerAction> = actionFlow.asStateFlow()
    val muteFlow: StateFlow<Boolean> = muteStorage.observe(AudioCategory.STORIES)
    private val isLoading = MutableStateFlow(false)
    /**
     * Set when playback starts, and cleared on swipe, release, first visibility or hiding. PLAY
     * starts the video only while this flag is false.
     */
    var isPlaybackStarted = false
    /**
     * When this is true, the next PLAY pauses the video and clears both flags instead of starting
     * playback.
     */
    var isPlaybackPaused = false
    /**
     * Tracks auto-advance progress for this page through ProgressCompletionLambda, which reports
     * each tick and signals an auto-playback open at completion.
     */
    private val progressSource = AdProgressSource(viewModelScope).also { source ->
        source.durationMs = player.duration.toLong() * 1000L
        source.initialSeekMs = 0L
        source.onProgressCallback = ProgressCompletionLambda(this, source, storyViewModel, pageId)
    }

    init {
        // Emits again whenever any of the six inputs changes. mergeStatesData merges the pager
        // snapshot, playback state and loading flag into one PageUiState.
        val videoStateFlow = combine(
            combine(
                storyViewModel.pageState,
                storyViewModel.storyState,
                storyViewModel.pageSettings,
                storyViewModel.pageStatus,
                ::PlaybackStateData,
            ),
            playbackState,
            isLoading,
            ::mergeStatesData,
        )

        // Applies playback commands straight to the player, separately from the UI-state collector
        // below.
        playbackState.onEach { playbackState ->
            when (playbackState) {
                StorytellerPlayerAction.PAUSE -> {
                    storytellerPlayer.pauseVideo()
                }

                StorytellerPlayerAction.PLAY -> {
                    // If the paused flag is set, PLAY pauses and resets both flags. Otherwise it
                    // starts the video only when not already started, so repeated PLAY emissions
                    // do not restart playback.
                    if (isPlaybackPaused) {
                        storytellerPlayer.pauseVideo()
                        isPlaybackStarted = false
                        isPlaybackPaused = false
                    } else if (!isPlaybackStarted) {
                        storytellerPlayer.playVideo()
                        isPlaybackStarted = true
                        isPlaybackPaused = false
                    }
                }

                StorytellerPlayerAction.PLAY_MUTED -> {
                    storytellerPlayer.muteVideo()
                    storytellerPlayer.playVideo()
                }

                // Clears both flags before freeing the player, so a later PLAY starts playback
                // again, and it zeroes progress.
                StorytellerPlayerAction.RELEASE -> {
                    isPlaybackStarted = false
                    isPlaybackPaused = false
                    storytellerPlayer.release()
                    progressSource.resetProgress()
                }

                // Stops and resets progress before restarting, so progress begins at zero.
                // Tracking is not resumed here.
                StorytellerPlayerAction.RESTART -> {
                    progressSource.stopTrackingProgress()
                    progressSource.resetProgress()
                    storytellerPlayer.restartVideo()
                }

                StorytellerPlayerAction.UNMUTE -> {
                    storytellerPlayer.unmuteVideo()
                }

                StorytellerPlayerAction.PLAY_FIRST_FRAME -> {
                    storytellerPlayer.playVideo()
                    isPlaybackStarted = true
                    isPlaybackPaused = false
                }

                // Acts only when the player is not already playing. It starts tracking only if
                // tracking is not already running, so two trackers never run at once.
                StorytellerPlayerAction.RESUME -> {
                    if (!storytellerPlayer.isVideoPlayingFlow.value) {
                        storytellerPlayer.resumeVideo()
                        isPlaybackStarted = true
                        isPlaybackPaused = false
                        if (!progressSource.isRunning)
                            progressSource.startTrackingProgress()
                    }
                }

                else -> {}
            }
        }.launchIn(viewModelScope)

        // States that leave the page (swiping, first visible, not visible) pause the player, stop
        // progress and clear both flags.
        videoStateFlow.onEach { uiState ->
            when (uiState) {
                is PageUiState.PREFETCHING -> {
                    //noop
                }

                is PageUiState.SWIPING -> {
                    isPlaybackStarted = false
                    isPlaybackPaused = false
                    player.pauseVideo()
                    progressSource.stopTrackingProgress()
                }

                is PageUiState.VISIBLE -> {
                }


                is PageUiState.VISIBLE_INIT -> {
                    player.pauseVideo()
                    progressSource.stopTrackingProgress()
                    isPlaybackStarted = false
                    isPlaybackPaused = false
                }

                is PageUiState.VISIBLE_PAUSED -> {

                }

                is PageUiState.VISIBLE_PLAYING -> {
                }

                is PageUiState.TRANSITION -> {
                    // Tracking starts on a transition only for auto-opened pages, and isRunning is
                    // set first.
                    if (uiState.isAutoOpen) {
                        progressSource.isRunning = true
                        progressSource.startTrackingProgress()
                    }
                }

                is PageUiState.MUTED ->
                    player.muteVideo()

                is PageUiState.NOT_VISIBLE -> {
                    player.pauseVideo()
                    progressSource.stopTrackingProgress()
                    isPlaybackStarted = false
                    isPlaybackPaused = false
                }
            }
        }.launchIn(viewModelScope)

        // Visibility connects or removes the player and tells the pager when this page's content
        // is shown or hidden. registerEvent runs only when the page becomes visible.
        pageVisibility.onEach { isVisible ->
            if (isVisible) {
                registerEvent()
                player.connectPlayer()
                storyViewModel.onContentVisible(pageId)
            } else {
                player.removePlayer()
                storyViewModel.onContentHidden(pageId)
            }
        }.launchIn(viewModelScope)

        // Any change of the pager's current page resets progress.
        pageIdState.onEach { newPageId ->
            progressSource.resetProgress()
            // For example, if this page is 'a' and the pager moves to 'b', loading is true; moving
            // back to 'a' makes it false.
            isLoading.update { newPageId != pageId }
        }.launchIn(viewModelScope)

        pageActive.onEach { isActive ->
            if (isActive) {
                storyViewModel.selectPage(pageId)
            }
        }.launchIn(viewModelScope)

        // SharingStarted.Eagerly starts collecting at once in viewModelScope, so actionFlow
        // follows every combined state. Loading, mute and the started flag are read at the moment
        // each state arrives.
        videoStateFlow.onEach { uiState ->
            actionFlow.value = uiState.playerAction(isLoading.value, muteFlow.value, isPlaybackStarted)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    }

    companion object
}
