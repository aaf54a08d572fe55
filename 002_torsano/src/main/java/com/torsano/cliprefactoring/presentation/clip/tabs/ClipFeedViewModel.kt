/*
 * Drives a clip feed screen by holding one ClipTabsState in a MutableStateFlow that the UI reads
 * through state. The feed is loaded along one of three paths: a search feed, a single clip with
 * its feed, or a listened category or collection feed. It is refetched whenever the repository's
 * data source flow emits a new value. Mute state follows the global clips channel. Non-skippable
 * ads get a countdown that tryToStartProgressTimer, startProgressTimer, handleProgressChange and
 * releaseProgressTimer manage together through progressTimer, adActionJob and adTimerExpired,
 * reading the current clip, visibility and playback fields from state, so those fields must be set
 * before the timer methods are called.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import android.media.AudioManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.cliprefactoring.data.cache.model.toClipFeedModel
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.domain.providers.ClipProvider
import com.torsano.cliprefactoring.domain.providers.ClipProviderHolder
import com.torsano.cliprefactoring.domain.providers.ClipSharer
import com.torsano.cliprefactoring.domain.providers.ShareSuccessModel
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryClient
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.SearchClipFeedUseCase
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.AudioFocusManager
import com.torsano.data.ads.AdSource
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.audio.GlobalMuteStateManager
import com.torsano.domain.audio.StorytellerAudioChannel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.search.SettingsSearchProvider
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.domain.usecases.settings.SettingsUseCases
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.ThemeResolver
import com.torsano.ui.bottomsheet.WebViewPool
import com.torsano.ui.common.orFalse
import com.torsano.ui.common.orZero
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.device.userattibutes.CategoriesFlowProducer
import com.torsano.ui.pager.ClosedState
import com.torsano.ui.pager.CountdownBarState
import com.torsano.ui.pager.progress.sources.ProgressTimer
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * Implements ClipProvider. Every coroutine it starts runs in viewModelScope, so all of them
 * end when the ViewModel is cleared.
 */
internal class ClipFeedViewModel(
    internal val startClipId: String,
    internal val clipKey: ClipKey,
    internal val searchInput: SearchInput?,
    internal val startFromFeed: Boolean,
    theme: UiTheme.Theme?,
    internal val analyticsProperties: Map<String, Any>,
    themeHolder: ThemeResolver,
    private val storytellerDelegateProvider: AdSource,
    internal val clipFeedUpdateUseCase: ClipFeedUseCase,
    private val clipListenFeedUseCase: GetClipStateUseCase,
    internal val clipSearchFeedGetUseCase: SearchClipFeedUseCase,
    internal val clipGetSingleClipWithFeedUseCase: GetClipFeedUseCase,
    internal val actionManager: ActionManager,
    internal val clipSharingManager: ClipSharer,
    internal val webViewPreloader: WebViewPool,
    internal val clipAnalyticsManager: ClipAnalyticsManager,
    internal val clipAdsAnalyticsManager: ClipAdsAnalyticsManager,
    private val clipFeedGetFromCacheUseCase: ClipRepositoryClient,
    internal val clipGetFollowCategoryStatusUseCase: ClipRepositoryUseCase,
    clipRepository: ClipRepositoryImpl,
    settingsThemeGetUseCase: ThemeSettingsProvider,
    internal val globalMuteStateManager: GlobalMuteStateManager,
    internal val volumeChangeManager: ClipProviderHolder,
    settingsIsSearchEnabledUseCase: SettingsSearchProvider,
    internal val audioFocusManager: AudioFocusManager,
    private val getNonSkippableAdsConfigUseCase: SettingsUseCases,
) : ViewModel(),
    ClipProvider {
    companion object {
        /**
         * Lives on the companion object, so one value is shared by every instance of this class.
         */
        internal var instanceCount = 0
    }

    // --- State & Lifecycle ---
    internal val mutableState: MutableStateFlow<ClipTabsState>
    // Read-only view of mutableState; every update goes through mutableState.update so observers
    // see each change as a new state value.
    val state: StateFlow<ClipTabsState>

    // Holds the collection started by listenFeedAndKeepReceivingUpdates; it is cancelled before
    // each new listen so only one feed collection runs at a time.
    private var feedJob: Job? = null
    // Collection of actionManager.observe(), kept so onCleared can cancel it.
    private var observeJob: Job? = null
    internal var isInitialized = false

    // Timer for non-skippable ad progress, managed by the ViewModel itself.
    private var progressTimer: ProgressTimer? = null

    // Tracks whether the ad timer has expired (completed).
    private var adTimerExpired = false

    // Ad action tracking
    private var adActionJob: Job? = null

    init {
        // An explicitly passed theme wins; otherwise the theme comes from themeHolder.
        val resolvedTheme = theme ?: themeHolder.resolveTheme()
        val initialSettingsTheme = settingsThemeGetUseCase.getTheme()
        val storedMutedState = globalMuteStateManager.getMutedState(StorytellerAudioChannel.CLIPS)
        // Search visibility is read once here and is not refreshed later in this class.
        val isSearchVisible = settingsIsSearchEnabledUseCase.settingsRepository.loadSettings().enableSearch

        // The state starts with isLoading true and no feed or current clip; each feed path below
        // sets isLoading back to false when its feed arrives.
        mutableState =
            MutableStateFlow(
                ClipTabsState(
                    isLoading = true,
                    false,
                    false,
                    null,
                    clipFeedModel = null,
                    theme = resolvedTheme,
                    currentClip = null,
                    bottomSheetState = ClosedState(),
                    linkModalUrl = null,
                    isPrimaryButtonClicked = false,
                    settingsTheme = initialSettingsTheme,
                    isMuted = storedMutedState,
                    FollowCategoryStatusModel(),
                    currentTabType = ClipKey.Type.Default,
                    isSearchEnabled = isSearchVisible,
                    nonSkippableAdsProgress = CountdownBarState(false, 0f, 0, false),
                    isClipFullyVisible = false,
                    fullyVisibleClipId = null,
                    currentPlaybackState = null,
                    playbackStateClipId = null,
                ),
            )
        state = mutableState.asStateFlow()

        // Apply the theme's mute settings, taking silent and vibrate ringer modes into account
        mutableState.value.settingsTheme?.let { theme ->
            val ringerMode = audioFocusManager.audioManager.ringerMode
            // Vibrate mode counts as silent as well, so both ringer modes pass true to the mute
            // calculation.
            val isSilentMode = ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE
            // Runs once at construction, so later changes to the ringer mode are not picked up
            // here.
            globalMuteStateManager.updateHardwareMuteState(
                StorytellerAudioChannel.CLIPS,
                theme.muteOnLaunch,
                theme.effectiveMuteOnLaunch,
                theme.ignoreMode,
                isSilentMode
            )
        }

        val feedFlow: Flow<Any> =
            when {
                // Only the follow source named "storyteller" uses the cached followed categories;
                // every other source falls back to the followable category store's updates.
                clipRepository.settingsRepository.loadSettings().followFrom == "storyteller" -> {
                    (clipRepository.cacheDataSource as ClipCacheSourceImpl).cache.followedCategories
                }

                else -> {
                    callbackFlow<Set<String>> {
                        with(CategoriesFlowProducer(clipRepository.followableCategoryDataSource)) { produceCategories() }
                    }
                }
            }

        // distinctUntilChanged means that repeated equal emissions do not refetch; each distinct
        // value triggers one clipFeedUpdateUseCase call for this clipKey.
        feedFlow
            .distinctUntilChanged()
            .onEach {
                clipFeedUpdateUseCase(clipKey)
            }.launchIn(viewModelScope)
        // A non-null searchInput always takes the search path. Without it, startFromFeed loads the
        // start clip together with its feed, and otherwise the feed is listened to, which only
        // sets a feed for category and collection keys.
        if (searchInput == null) {
            if (startFromFeed) {
                viewModelScope.launch {
                    val feed = (clipGetSingleClipWithFeedUseCase(clipKey, startClipId) as? OperationResult.Success)?.value
                    mutableState.update { it.copy(isLoading = false, clipFeedModel = feed) }
                }
            } else {
                listenFeedAndKeepReceivingUpdates(true)
            }
        } else {
            viewModelScope.launch {
                val feed = (clipSearchFeedGetUseCase.getSearchClipFeed(searchInput) as? OperationResult.Success)?.value
                mutableState.update { it.copy(isLoading = false, clipFeedModel = feed) }
            }
        }
        // The job collects the action manager's side effects for as long as the view model lives.
        observeJob = viewModelScope.launch { CollectSideEffects(this@ClipFeedViewModel)() }
        // Mute follows the system volume: the volume receiver reaches this view model once it is
        // the holder's listener, and its muted flags are collected here.
        viewModelScope.launch { SetAfterDelay(this@ClipFeedViewModel)() }
        LaunchViewModelTask(this)()

        // Keeps isMuted in the state in step with the global clips channel, including changes made
        // outside this screen.
        globalMuteStateManager.observeGlobalMuteState(StorytellerAudioChannel.CLIPS)
            .onEach { isMuted ->
                mutableState.update { it.copy(isMuted = isMuted) }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Loads the feed through ClipLoadAction, and whether more categories may be followed through
     * FollowCategoryStatusLoader; the tabs screen calls it on entry and on retry.
     */
    fun load() {
        viewModelScope.launch { ClipLoadAction(this@ClipFeedViewModel)() }
        viewModelScope.launch { FollowCategoryStatusLoader(this@ClipFeedViewModel)() }
    }

    /**
     * Whether the clips audio channel is currently muted, given the theme settings and the media volume.
     */
    fun isMuted(): Boolean =
        globalMuteStateManager.isEffectivelyMuted(
            StorytellerAudioChannel.CLIPS,
            mutableState.value.settingsTheme?.isMuteToggleShown.orFalse(),
            audioFocusManager.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
        )

    /**
     * Listens to feed updates for category and collection feeds.
     */
    fun listenFeedAndKeepReceivingUpdates(ignoreEmptyFeed: Boolean) {
        // A key counts as a category feed when its type is CategoryLatest or CategoryPopular, or
        // when it names any collection.
        val isCategoryFeed =
            clipKey.type is ClipKey.Type.CategoryLatest || clipKey.type is ClipKey.Type.CategoryPopular || clipKey.collection.isNotEmpty()

        if (!isCategoryFeed) {
            return
        }

        // Cancelling first means that a repeated call replaces the old collection instead of
        // adding a second one.
        feedJob?.cancel()

        // The first listen uses copyWithoutHashCode(); if it yields a null feed, the method calls
        // itself with ignoreEmptyFeed false and the original key. That retry happens only once,
        // and later nulls are published as a null feed.
        val clipKeyToApply = if (ignoreEmptyFeed) clipKey.copyWithoutHashCode() else clipKey

        feedJob =
            clipListenFeedUseCase(clipKeyToApply)
                .onEach { feed ->
                    if (feed == null && ignoreEmptyFeed) {
                        // The nested call cancels this very collection through feedJob and
                        // replaces it, so the return only ends the current emission.
                        listenFeedAndKeepReceivingUpdates(false)
                        return@onEach
                    }
                    mutableState.update { it.copy(isLoading = false, clipFeedModel = feed) }
                }.launchIn(viewModelScope)
    }

    /**
     * Returns the total number of clips of the cached feed for the current tab, or 0 if none is cached.
     */
    fun getTotalClipsCount(): Int {
        // Uses the tab type from the state rather than clipKey.type, so the count follows the tab
        // that is currently shown.
        val key = clipKey.copy(type = state.value.currentTabType)
        val cachedFeed =
            clipFeedGetFromCacheUseCase.repository.cacheDataSource.getFeed(key)?.toClipFeedModel()
        // Yields 0 both when nothing is cached for the key and when the cached total is null.
        return cachedFeed?.total.orZero()
    }

    // Starts, pauses, or resumes the progress timer based on current visibility and playback state.
    fun tryToStartProgressTimer() {
        val state = state.value
        val clip = state.currentClip ?: return

        // The clip counts as fully visible only when the visibility flag belongs to this clip's
        // id, so a stale flag from the previous clip is ignored.
        val isFullyVisible = state.isClipFullyVisible && state.fullyVisibleClipId == clip.id
        // Playing requires a known state other than PAUSED that belongs to this clip. A null
        // state, or a state recorded for a different clip id, gives false.
        val isPlaying = state.currentPlaybackState?.let {
            it != PlaybackState.PAUSED
        } == true && state.playbackStateClipId == clip.id
        val shouldShowProgress = clip.isAd && isFullyVisible

        val timer = progressTimer
        // An existing timer is updated or released. A new timer is only created when none exists
        // and no timer has expired yet, so an expired ad never restarts its countdown here.
        if (timer != null) {
            // Timer exists - resume or pause based on state
            if (shouldShowProgress) {
                timer.running = isPlaying
                timer.signals.trySend(Unit)
            } else {
                releaseProgressTimer()
            }
        } else if (shouldShowProgress && !adTimerExpired) {
            // Timer doesn't exist - create it if we should show progress and ad hasn't expired
            startProgressTimer(clip, isPlaying)
        }
    }

    fun startProgressTimer(currentClip: ClipModel, shouldStartPlaying: Boolean) {
        // The config is read at start time and captured by onTick, so a config change does not
        // affect a timer that is already running.
        val config = getNonSkippableAdsConfigUseCase.settingsRepository.loadSettings().nonSkippableAdsConfig
        // Resolve ad duration: Prefer standardAdMetaData skip offset, fallback to global config
        val adMetaData = currentClip.standardAdMetaData

        // The skip offset from the ad's response wins; for example, a null vastSkipOffsetMs with a
        // fallback of 5000 gives a 5000 ms countdown.
        val initialDuration = adMetaData?.responseInfo?.vastSkipOffsetMs ?: config.duration

        val shouldStart = config.enabled
        if (!shouldStart) {
            releaseProgressTimer()
            return
        }

        // A zero or negative duration marks the ad as expired, which stops tryToStartProgressTimer
        // from creating another timer for it.
        if (initialDuration <= 0L) {
            // No valid duration to time; mark complete immediately.
            adTimerExpired = true
            releaseProgressTimer()
            return
        }

        // Set initial state so the progress bar appears immediately
        handleProgressChange(0L, initialDuration, shouldStart)

        val timer =
            ProgressTimer(viewModelScope).apply {
                duration = initialDuration
                // Let the timer know whether to start counting or stay paused.
                running = shouldStartPlaying
                signals.trySend(Unit)
                // Each tick republishes the progress. Once elapsedMs reaches the duration, the ad
                // is marked expired and the timer is released, which hides the bar.
                listener = {
                    handleProgressChange(progress, initialDuration, config.enabled)
                    if (progress >= initialDuration) {
                        adTimerExpired = true
                        releaseProgressTimer()
                    }
                }
            }
        progressTimer = timer

        // Cancel any existing ad action job
        adActionJob?.cancel()
        adActionJob = null

        // Start collecting ad actions for native ads
        if (currentClip.isNativeAd) {
            val bannerAction = currentClip.standardAdMetaData?.bannerAd
            if (bannerAction != null) {
                adActionJob =
                    bannerAction.onAdAction?.onEach { action ->
                        handleAdAction(action)
                    }?.launchIn(viewModelScope)
            } else {
                adActionJob =
                    currentClip.standardAdMetaData?.nativeAd?.onAdAction?.onEach { action ->
                        handleAdAction(action)
                    }?.launchIn(viewModelScope)
            }
        }
    }

    // Ad pause and resume events toggle the timer just as the playback state does; button taps and
    // all other actions leave the timer unchanged.
    private fun handleAdAction(action: StorytellerGamAdAction) {
        when (action) {
            is StorytellerGamAdAction.NativeAdPaused -> {
                progressTimer?.let {
                    it.running = false
                    it.signals.trySend(Unit)
                }
            }

            is StorytellerGamAdAction.NativeAdResumed -> {
                progressTimer?.let {
                    it.running = true
                    it.signals.trySend(Unit)
                }
            }

            is StorytellerGamAdAction.NativeAdActionButtonTapped -> {}

            is StorytellerGamAdAction.BannerAdActionButtonTapped -> {}

            else -> {}
        }
    }

    // The progress fields are reset only when a timer existed, while the ad action job is
    // cancelled on every call. Calling this with no timer is therefore harmless.
    fun releaseProgressTimer() {
        progressTimer?.let { timer ->
            timer.job.cancel()
            timer.ticks.cancel()
            // Clearing the listener drops the callback that captured this ViewModel and the ad duration.
            timer.listener = null
            progressTimer = null
            mutableState.update {
                it.copy(
                    nonSkippableAdsProgress = CountdownBarState(false, 0f, 0, false),
                )
            }
        }
        // Cancel ad action job when progress timer stops (ad finished/skipped)
        adActionJob?.cancel()
        adActionJob = null
    }

    // Publishes nothing unless the current clip is a fully visible ad, the playing flag is true,
    // the duration is positive and the progress is not negative.
    fun handleProgressChange(progress: Long, duration: Long, isPlaying: Boolean) {
        val state = state.value
        val clip = state.currentClip ?: return

        val isFullyVisible = state.isClipFullyVisible && state.fullyVisibleClipId == clip.id
        val safeDuration = duration.coerceAtLeast(0L)
        if (!clip.isAd || !isFullyVisible || !isPlaying || safeDuration <= 0L || progress < 0L) {
            return
        }

        val safeProgress = progress.coerceAtLeast(0L)
        val shouldShow = safeProgress < safeDuration
        // Elapsed over duration, clamped to 0..1; for example, 1200 of 5000 ms gives 0.24, and the
        // remaining time is ceil(3800 / 1000) = 4 seconds.
        val progressFraction = (safeProgress.toFloat() / safeDuration.toFloat()).coerceIn(0f, 1f)
        val remainingSeconds = ceil((safeDuration - safeProgress) / 1000f).toInt().coerceAtLeast(0)
        // At or past the end, nothing is published; hiding the bar is left to
        // releaseProgressTimer.
        if (!shouldShow) return

        mutableState.update {
            it.copy(
                nonSkippableAdsProgress = CountdownBarState(
                    true,
                    progressFraction,
                    remainingSeconds,
                    it.nonSkippableAdsProgress.isBlinking,
                ),
            )
        }
    }

    // Releases the action manager, audio focus, the volume listener and the ad timer, so none of
    // them outlives the screen.
    override fun onCleared() {
        super.onCleared()
        actionManager.close()
        audioFocusManager.abandonAudioFocus()
        observeJob?.cancel()
        observeJob = null
        volumeChangeManager.listener = null
        releaseProgressTimer()
    }

    /**
     * Handles an action of the current clip; native ads are ignored.
     */
    fun onActionClicked(activity: Activity, action: Action) {
        // A null current clip is not a native ad, so sharing still goes ahead without one.
        if (state.value.currentClip?.isNativeAd.orFalse()) {
            return
        }
        viewModelScope.launch {
            HandleClipAction(this@ClipFeedViewModel, activity, action)()
        }
    }

    /**
     * Tracks an action of the current clip's followable category when its entry mode triggers an action.
     */
    fun trackFollowableCategoryAction(action: Action) {
        val clip = state.value.currentClip ?: return
        // Tracking needs a non-ad clip in TriggerAction mode and a non-null category action; all
        // other cases record nothing.
        if (!clip.isAd && clip.followableEntryMode == FollowableEntryMode.TriggerAction) {
            if (clip.followableCategory?.action == null) {
                return
            }
            // Sends the current tab, the cached total, the feed title and the live mute state. The
            // button role is fixed to "primary", and the argument after it is always null.
            clipAnalyticsManager.trackActionButtonTapped(
                clip,
                clip.currentPosition,
                clipKey.collection,
                searchInput,
                state.value.currentTabType,
                getTotalClipsCount(),
                state.value.clipFeedModel?.feedTitle,
                clip.captionEnabled,
                "primary",
                null,
                action,
                isMuted(),
                analyticsProperties.mapValues { it.value.toString() },
            )
        }
    }

    // --- Callbacks of the ClipTabsDirection screen ---

    // The ad countdown stops while the screen is paused and picks up again on resume.
    fun onResume() = tryToStartProgressTimer()

    fun onPause() {
        progressTimer?.let {
            it.running = false
            it.signals.trySend(Unit)
        }
    }

    // Page 0 is the For You feed and page 1 the Following feed; any other page is Default.
    fun onPageChanged(page: Int) {
        val tabType = when (page) {
            0 -> ClipKey.Type.ForYou
            1 -> ClipKey.Type.Following
            else -> ClipKey.Type.Default
        }
        mutableState.update { it.copy(currentTabType = tabType) }
    }

    // A new current clip drops the previous clip's countdown and visibility before the timer is
    // checked again for the new one.
    fun onClipEvent(clip: ClipModel?) {
        if (clip?.id != state.value.currentClip?.id) {
            releaseProgressTimer()
            adTimerExpired = false
            mutableState.update { it.copy(isClipFullyVisible = false) }
        }
        mutableState.update { it.copy(currentClip = clip) }
        tryToStartProgressTimer()
    }

    // The list reports a clip as fully visible; the ad countdown only starts for that clip id.
    fun onClipFullyVisible(clip: ClipModel) {
        mutableState.update { it.copy(isClipFullyVisible = true, fullyVisibleClipId = clip.id) }
        tryToStartProgressTimer()
    }

    // The playback state is kept with the id of the clip it belongs to, then the timer is checked.
    fun onPlaybackStateChanged(clip: ClipModel, playbackState: PlaybackState) {
        mutableState.update { it.copy(currentPlaybackState = playbackState, playbackStateClipId = clip.id) }
        tryToStartProgressTimer()
    }

    // The list reports whether its feed is empty each time its current clip changes.
    fun onFeedEmptyChanged(isEmpty: Boolean) {
        mutableState.update { it.copy(isFeedEmpty = isEmpty) }
    }

    // Shares the current clip the way an action's Share side effect does; without a clip nothing
    // happens.
    fun onShareClick() {
        val clip = state.value.currentClip ?: return
        clipSharingManager.shareClip(
            ShareSuccessModel(
                clipModel = clip,
                clipKey = clipKey,
                clipCount = getTotalClipsCount(),
                searchInput = searchInput,
                isMuted = isMuted(),
                analyticsContext = analyticsProperties,
            ),
        )
    }
}
