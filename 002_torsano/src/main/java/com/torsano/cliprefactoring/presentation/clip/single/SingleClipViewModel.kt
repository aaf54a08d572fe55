/*
 * Holds and updates the UI state of one clip page, whether a content clip or an ad, and turns user
 * actions and ad callbacks into state changes, stored likes and follows, delegate callbacks and
 * analytics events. The constructor works out caption visibility, a resolved settings theme, the
 * stored liked flag and the shared count, and publishes them as one ClipState in a StateFlow. It
 * then starts collectors in viewModelScope for subtitle loading, screen events, ad actions and the
 * global clips mute channel. Screen events re-apply the liked and disabled-feature rules to that
 * state. Ad actions go to the same pause, resume, mute and tap tracking methods that the view also
 * calls directly. Every analytics call sends the clip key, list index, search input, event
 * properties and the audio flag from canPlayAudio, and it reads mutable clip fields such as
 * captionEnabled and currentPosition at the moment it runs.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap
import android.media.AudioManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.providers.ClipSharer
import com.torsano.cliprefactoring.domain.usecase.clip.ViewedClipIdsWriter
import com.torsano.cliprefactoring.domain.usecase.clip.IsClipCachedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDataUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDataRepositoryHolder
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryService
import com.torsano.cliprefactoring.domain.usecase.clip.ObserveClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveCachedClipUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.LoadSubtitlesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitlePreferencesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleSettingsUseCase
import com.torsano.cliprefactoring.presentation.clip.components.ClipSettingsHolder
import com.torsano.cliprefactoring.presentation.clip.utils.AudioFocusManager
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.ads.AdSource
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.data.settings.theme.mergeSettingsThemes
import com.torsano.data.settings.theme.ThemeJsonParser
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.audio.GlobalMuteStateManager
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.StorytellerDisabledFunctionalFeature
import com.torsano.domain.entities.ads.NativeAdFormat
import com.torsano.domain.entities.isDisabled
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.domain.usecases.analytics.followableCategoryLimitShown
import com.torsano.domain.usecases.analytics.AnalyticsTimingState
import com.torsano.domain.usecases.analytics.PlaybackAnalyticsUseCases
import com.torsano.domain.usecases.clip.IsFollowHandledByStorytellerUseCase
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ThemeResolver
import com.torsano.ui.common.orFalse
import com.torsano.ui.common.orZero
import com.torsano.ui.pager.screenevents.ScreenEventFlows
import com.torsano.ui.player.PlayerController
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Bound to one clip for its whole lifetime: clip, clipKey and _clipIndex are fixed constructor
 * values. Several collaborators are reached through their repository, storage or cache properties
 * by casting them to SettingsRepository, LocalStorage, ClipLocalDataSource and ClipCache.
 */
internal class SingleClipViewModel(
    internal val clip: ClipModel,
    internal val clipKey: ClipKey,
    uiTheme: UiTheme.Theme?,
    settingsTheme: SettingsTheme?,
    internal val searchInput: SearchInput?,
    private val _clipIndex: Int,
    internal val eventProperties: Map<String, Any?>?,
    themeHolder: ThemeResolver,
    settingsThemeGetUseCase: ThemeSettingsProvider,
    clipGetSharedCountUseCase: ClipDataRepositoryHolder,
    private val clipSubtitleIsEnabledUseCase: ClipSettingsHolder,
    val exoPlayerService: PlayerController,
    internal val adsContextProvider: AdsPort,
    private val clipContainsLikedUseCase: IsClipCachedUseCase,
    private val clipFollowableCategoryFollowUseCase: ClipDataUseCase,
    private val clipFollowableCategoryUnfollowUseCase: ClipRepositoryService,
    internal val clipFollowableCategoryGetStatusUseCase: ObserveClipUseCase,
    internal val isFollowHandledByStorytellerUseCase: IsFollowHandledByStorytellerUseCase,
    private val storytellerDelegateProvider: AdSource,
    internal val clipAddLikedUseCase: ViewedClipIdsWriter,
    internal val clipRemoveLikedUseCase: RemoveCachedClipUseCase,
    internal val clipAddSharedUseCase: ClipRepositoryUseCase,
    internal val clipSharingManager: ClipSharer,
    private val subtitleGetUseCase: LoadSubtitlesUseCase,
    internal val subtitleGlobalSetUseCase: SubtitleSettingsUseCase,
    internal val subtitleGlobalEnabledUseCase: SubtitlePreferencesUseCase,
    internal val playbackAnalyticsUseCases: PlaybackAnalyticsUseCases,
    internal val durationViewedManager: AnalyticsTimingState,
    internal val clipAnalyticsManager: ClipAnalyticsManager,
    internal val clipAdsAnalyticsManager: ClipAdsAnalyticsManager,
    screenEventsFlow: ScreenEventFlows,
    val clipCompletionTracker: ClipCompletionTracker,
    internal val globalMuteStateManager: GlobalMuteStateManager,
    internal val clipAudioFocusManager: AudioFocusManager
) : ViewModel() {

    // Assigned in init rather than inline because the first state depends on the settings, liked
    // and shared values computed there. Later changes go through update, which retries on
    // contention, so concurrent collectors do not lose each other's writes.
    private val _uiState: MutableStateFlow<ClipState>
    val uiState: StateFlow<ClipState>
    // The same mutable state, for the helpers of this screen that write to it.
    internal val _state: MutableStateFlow<ClipState> get() = _uiState

    // Created with default arguments, so it has no replay: a subscriber only sees events emitted
    // after it subscribes, and emit waits for the current subscribers.
    private val _events = MutableSharedFlow<PlaybackEvent>()
    val events = _events.asSharedFlow()

    // True from the ad's NativeAdPaused action until its NativeAdResumed action.
    private val _adPausedFlow = MutableStateFlow(false)
    val adPausedFlow: StateFlow<Boolean> = _adPausedFlow.asStateFlow()

    var isAdPaused = false
    var isAdVisible = false
    var isPlaying: Boolean = false
    var isFirstPlay: Boolean = false
    var volume: Float = 0f

    // Insertion-ordered set, so adding an id twice keeps one entry at its first position.
    val viewedClipIds = LinkedHashSet<String>()

    internal val clipIndex: Int get() = _clipIndex

    var viewedDuration: Long = 0L
    var thumbnail: Bitmap? = null

    init {
        // Caption visibility needs both the clip-level captionsEnabled setting and the global
        // subtitles flag. For example, a clip setting of true with a global flag of false gives
        // isCaptionsVisible false.
        val isClipSubtitleEnabled =
            (clipSubtitleIsEnabledUseCase.repository as SettingsRepository).loadSettings().enableCaptionsInClips
        val isGlobalSubtitleEnabled =
            subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled()
        val isCaptionsVisible = isClipSubtitleEnabled && isGlobalSubtitleEnabled

        // The passed-in theme is merged with the stored one and then resolved against the stored
        // one. The result is the theme from which the state, canPlayAudio and isAutoplayEligible
        // read their muted defaults.
        val storedSettingsTheme = settingsThemeGetUseCase.getTheme()
        val mergedSettingsTheme = ThemeJsonParser.mergeThemes(
            mergeSettingsThemes(settingsTheme, storedSettingsTheme),
            storedSettingsTheme
        )
        // Captions settings from the stored theme are kept when the merged theme has none
        val storedCaptions = storedSettingsTheme?.behavior?.player?.captions
        // Example: the stored theme has captions settings and the merged theme has behavior with a
        // null player. This branch builds a Player with all-null fields and false flags, puts the
        // stored captions into it and copies it into the merged theme. If the merged theme is
        // null, the stored theme is used whole. If the merged theme already has captions, or the
        // stored theme has none, the merged theme is used unchanged.
        val resolvedSettingsTheme = if (storedCaptions != null && mergedSettingsTheme?.behavior?.player?.captions == null) {
            if (mergedSettingsTheme != null) {
                val behavior = mergedSettingsTheme.behavior
                    ?: SettingsTheme.Behavior(null, null, null, null, null, null)
                val player = behavior.player
                    ?: SettingsTheme.Behavior.Player(null, null, null, null, null, null, null, false, false, null)
                mergedSettingsTheme.copy(
                    behavior = behavior.copy(player = player.copy(captions = storedCaptions))
                )
            } else {
                storedSettingsTheme
            }
        } else {
            mergedSettingsTheme
        }

        // Read synchronously from the liked store so the first published state already shows the
        // right heart.
        val isLiked = clipContainsLikedUseCase.isCached(clip.id)
        // The shared count comes straight from the local cache map keyed by clip id. An id that is
        // missing from the map gives 0 through orZero.
        val sharedCount = ((clipGetSharedCountUseCase.repository.cacheDataSource as ClipCacheSourceImpl)
            .cache as ClipCache)
            .clips[clip.id]?.shareCount
            .orZero()

        // isFollowed starts false and then follows the followed-categories store (ObserveFollowableJob,
        // started below), as well as follow and unfollow. Subtitles stay empty
        // until loadSubtitles finishes. isMuted is a snapshot of the global clips channel that the
        // collector below keeps in sync afterwards.
        _uiState = MutableStateFlow(
            ClipState(
                clip = clip,
                theme = uiTheme ?: themeHolder.resolveTheme(),
                actions = ClipActions(
                    isLiked,
                    sharedCount,
                    false,
                    isClipSubtitleEnabled,
                    isCaptionsVisible
                ),
                settingsTheme = resolvedSettingsTheme,
                followableConfirmationDialogIsShowed = false,
                subtitleText = "",
                subtitleList = emptyList<Any?>(),
                followableCategoriesLimitsHolder = FollowableCategoriesLimitsHolder(),
                followableLimitDialogIsShowed = false,
                isMuted = globalMuteStateManager.isMuted(AudioChannel.CLIPS),
            )
        )
        uiState = _uiState.asStateFlow()

        // The tracker is injected and public, so its totals are reset to zero here and this clip's
        // completion is measured from zero.
        clipCompletionTracker.durationMs = 0L
        clipCompletionTracker.startedAtMs = 0L
        clipCompletionTracker.positionMs = 0L
        // Stored on the mutable clip because every analytics call in this class reads
        // clip.captionEnabled as its caption flag.
        clip.captionEnabled = isCaptionsVisible
        // The subtitle fetch may suspend, so it runs in viewModelScope. The state above is already
        // published with an empty subtitle list and is filled in when this finishes. The global
        // flag read above is passed in, while the clip-level setting is read again inside.
        viewModelScope.launch {
            loadSubtitles(isGlobalSubtitleEnabled)
        }
        viewModelScope.launch { ObserveFollowableJob(this@SingleClipViewModel).run() }
        // Each screen event re-syncs the liked and disabled-feature state. refreshLikedState acts
        // only when Storyteller is not disabled and applyDisabledAds only when it is, so exactly
        // one of them writes isLiked per event.
        screenEventsFlow
            .eventsView
            .onEach {
                refreshLikedState()
                applyDisabledFeatures()
                applyDisabledAds()
            }
            .launchIn(viewModelScope)
        // Only one ad source is subscribed. A banner ad takes precedence, and the native ad's
        // actions are collected only when there is no banner. Clips with neither get no ad-action
        // collector.
        if (clip.standardAdMetaData?.bannerAd != null) {
            clip
                .standardAdMetaData
                ?.bannerAd
                ?.onAdAction
                ?.onEach(::handleAdAction)
                ?.launchIn(viewModelScope)
        } else if (clip.standardAdMetaData?.nativeAd != null) {
            clip
                .standardAdMetaData
                ?.nativeAd
                ?.onAdAction
                ?.onEach(::handleAdAction)
                ?.launchIn(viewModelScope)
        }
        // Keeps isMuted in step with mute changes made anywhere on the clips channel. Collection
        // stops when viewModelScope is cancelled.
        globalMuteStateManager.getMuteStateFlow(AudioChannel.CLIPS)
            .onEach { isMuted ->
                _uiState.update { it.copy(isMuted = isMuted) }
            }
            .launchIn(viewModelScope)
    }

    // Recomputes visibility from the current clip-level setting and the given global flag. It
    // fetches subtitles only when captions are visible and the clip has a subtitle URL. It then
    // writes the flags, the subtitle list and clip.captionEnabled together, and returns the
    // visibility it applied.
    internal suspend fun loadSubtitles(isEnabled: Boolean): Boolean {
        val isClipSubtitleEnabled =
            (clipSubtitleIsEnabledUseCase.repository as SettingsRepository).loadSettings().enableCaptionsInClips
        val isCaptionsVisible = isClipSubtitleEnabled && isEnabled
        val subtitles = if (!isCaptionsVisible) {
            emptyList<Any?>()
        } else {
            clip.subtitleUrl?.let { subtitleGetUseCase(it) } ?: emptyList<Any?>()
        }

        clip.captionEnabled = isCaptionsVisible
        // The thumbnail is kept only while captions are visible; otherwise it is reset to its
        // initial value.
        _uiState.update {
            it.copy(
                actions = ClipActions.copy(it.actions, false, 0, false,
                    isClipSubtitleEnabled,
                    isCaptionsVisible, 7
                ),
                subtitleText = if (isCaptionsVisible) it.subtitleText else "",
                subtitleList = subtitles,
            )
        }
        return isCaptionsVisible
    }

    // Follows only when the limits holder reports that more categories of the clip's category type
    // can be followed; a null status counts as not allowed. Otherwise, if a limit entry exists,
    // the limit dialog flag is raised and the shown limit is tracked. With neither, nothing
    // changes.
    fun handleFollowClick() {
        val limitsHolder = uiState.value.followableCategoriesLimitsHolder
        val categoryStatus = limitsHolder.getCategoryStatus(clip.followableCategory?.type)
        val canFollow = categoryStatus?.canFollowMoreCategories
        val error = limitsHolder.getCategoryLimit(clip.followableCategory?.type)

        if (canFollow == true) {
            // The follow use case runs asynchronously, while the delegate callback and analytics
            // fire right away, so neither waits for the stored result.
            clip.followableCategory?.let { category ->
                viewModelScope.launch { clipFollowableCategoryFollowUseCase(category) }
                // The host app's delegate is told about the follow only when
                // isFollowHandledByStorytellerUseCase returns false.
                if (!isFollowHandledByStorytellerUseCase()) {
                    Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, true)
                }
                clipAnalyticsManager.trackFollowButtonTapped(
                    clipCategory = category,
                    clip = clip,
                    clipIndex = clip.currentPosition,
                    source = clipKey.collection,
                    location = "On Clip",
                    clipFeedType = clipKey.type,
                    feedIndex = _clipIndex,
                    searchQuery = searchInput,
                    fromExternalCaller = clip.captionEnabled,
                    isLaunch = canPlayAudio(),
                    storytellerPropertyValues = eventProperties?.mapValues { it.value.toString() },
                )
            }
            // Set whenever canFollow is true, before the launched follow call completes.
            _uiState.updateState { ClipActions.copy(it, false, 0, true, false, false, 0x1b) }
        } else if (error != null) {
            _uiState.update { it.copy(followableLimitDialogIsShowed = true) }
            clipAnalyticsManager.followableCategoryLimitShown(
                model = clip,
                clipIndex = clip.currentPosition,
                source = clipKey.collection,
                searchInput = searchInput,
                clipKeyType = clipKey.type,
                consecutiveClips = _clipIndex,
                openedByUrl = clip.captionEnabled,
                isShuffle = canPlayAudio(),
                categoryIdTapped = error.dialogAction?.url,
                limitButtonTapped = error.dialogAction?.text,
                limit = error.dialogCopy,
                limitLocation = "On Clip",
                eventProperties = eventProperties,
            )
        }
    }

    // Closes the unfollow confirmation dialog through toggleConfirmationDialog first. It then
    // launches the unfollow, notifies the delegate under the same condition as following, tracks
    // the tap, and clears isFollowed whether or not the clip has a followable category.
    fun unfollowCategory() {
        toggleConfirmationDialog()

        clip.followableCategory?.let { category ->
            viewModelScope.launch { clipFollowableCategoryUnfollowUseCase(category) }
            if (!isFollowHandledByStorytellerUseCase()) {
                Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, false)
            }
            clipAnalyticsManager.trackUnfollowButtonTapped(
                clipCategory = category,
                clip = clip,
                clipIndex = clip.currentPosition,
                source = clipKey.collection,
                location = "On Clip",
                clipFeedType = clipKey.type,
                feedIndex = _clipIndex,
                searchQuery = searchInput,
                fromExternalCaller = clip.captionEnabled,
                isLaunch = canPlayAudio(),
                storytellerPropertyValues = eventProperties?.mapValues { it.value.toString() },
            )
        }
        _uiState.updateState { ClipActions.copy(it, false, 0, false, false, false, 0x1b) }
    }

    // Shows the unfollow confirmation dialog when it is hidden and hides it when it is shown.
    fun toggleConfirmationDialog() {
        if (uiState.value.followableConfirmationDialogIsShowed) {
            _uiState.update {
                it.copy(followableConfirmationDialogIsShowed = false)
            }
        } else {
            _uiState.update {
                it.copy(followableConfirmationDialogIsShowed = true)
            }
        }
    }

    // When Storyteller is not disabled, stores and tracks a like or an unlike for the clip through
    // clipLikeTracker in viewModelScope. isLiked in the state is set to the argument in every
    // case.
    fun setLiked(isLiked: Boolean) {
        if (!Storyteller.isDisabled()) {
            viewModelScope.launch { clipLikeTracker(this@SingleClipViewModel, isLiked) }
        }

        _uiState.updateState { ClipActions.copy(it, isLiked, 0, false, false, false, 0x1e) }
    }

    // Captions of this page: hidden while it is not visible, otherwise shown as the clip and
    // global subtitle settings say; loadSubtitles writes the flags and the subtitle list.
    fun setCaptionsVisible(isVisible: Boolean) {
        viewModelScope.launch {
            loadSubtitles(isVisible && subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled())
        }
    }

    fun refreshLikedState() {
        if (!Storyteller.isDisabled()) {
            _uiState.updateState { ClipActions.copy(it, clipContainsLikedUseCase.isCached(clip.id), 0, false, false, false, 0x1e) }
        }
    }

    // When Storyteller is disabled, isLiked is forced to false whatever the stored value is.
    fun applyDisabledAds() {
        if (Storyteller.isDisabled()) {
            _uiState.updateState { ClipActions.copy(it, false, 0, false, false, false, 0x1e) }
        }
    }

    // Gathers the clipsEventList of every disabled functional feature into one list. Shares count
    // as disabled only when that list contains every event of ClipShares, and then the shown
    // shared count drops to 0. This method never raises the count again.
    fun applyDisabledFeatures() {
        val isSharesDisabled = Storyteller
            .disabledFunctionalFeatures
            .get()
            .map { it.clipsEventList }
            .flatten()
            .containsAll(StorytellerDisabledFunctionalFeature.ClipShares.clipsEventList)
        if (isSharesDisabled) {
            _uiState.updateState { ClipActions.copy(it, false, 0, false, false, false, 0x1d) }
        }
    }

    // Live clips are never reported. Ad clips go to the ad analytics manager with the ad id, the
    // duration (0 when null), the primary-action fields and the ad response info. Any other clip
    // is reported as a clip pause. This method is reached from the view and from handleAdAction on
    // NativeAdPaused.
    fun onAdPaused() {
        if (clip.isLive) return
        if (clip.isAd) {
            clipAdsAnalyticsManager.trackAdPaused(
                clip.lastViewedNonAdClipId,
                clip.title,
                clip.adId,
                clip.duration.orZero().toLong(),
                clip.primaryAction != null,
                clip.primaryAction?.type?.name,
                clip.primaryAction?.text,
                clip.primaryAction?.url,
                clipKey.collection,
                clip.trackingPixels,
                searchInput,
                clip.standardAdMetaData?.adFormat,
                clip.standardAdMetaData?.googleAdResponseId,
                clip.pageType,
                clipKey.type,
                clip.currentPosition,
                clip.categories,
                _clipIndex,
                canPlayAudio(),
                clip.adIndex,
                eventProperties,
                clip.standardAdMetaData?.responseInfo?.adSource,
                clip.standardAdMetaData?.responseInfo?.adUnitId,
            )
        } else {
            clipAnalyticsManager.trackClipPaused(
                clip = clip,
                currentPosition = clip.currentPosition,
                source = clipKey.collection,
                searchQuery = searchInput,
                clipFeedType = clipKey.type,
                feedIndex = _clipIndex,
                fromExternalCaller = clip.captionEnabled,
                isLaunch = canPlayAudio(),
                storytellerPropertyValues = eventProperties?.mapValues { it.value.toString() },
            )
        }
    }

    // Same routing as onAdPaused, but for resume, and it is also reached from NativeAdResumed.
    fun onAdResumed() {
        if (clip.isLive) return
        if (clip.isAd) {
            clipAdsAnalyticsManager.trackAdResumed(
                clip.lastViewedNonAdClipId,
                clip.title,
                clip.adId,
                clip.duration.orZero().toLong(),
                clip.primaryAction != null,
                clip.primaryAction?.type?.name,
                clip.primaryAction?.text,
                clip.primaryAction?.url,
                clipKey.collection,
                clip.trackingPixels,
                searchInput,
                clip.standardAdMetaData?.adFormat,
                clip.standardAdMetaData?.googleAdResponseId,
                clip.pageType,
                clipKey.type,
                clip.currentPosition,
                clip.categories,
                _clipIndex,
                canPlayAudio(),
                clip.adIndex,
                eventProperties,
                clip.standardAdMetaData?.responseInfo?.adSource,
                clip.standardAdMetaData?.responseInfo?.adUnitId,
            )
        } else {
            clipAnalyticsManager.trackClipResumed(
                clip = clip,
                currentPosition = clip.currentPosition,
                source = clipKey.collection,
                searchQuery = searchInput,
                clipFeedType = clipKey.type,
                feedIndex = _clipIndex,
                fromExternalCaller = clip.captionEnabled,
                isLaunch = canPlayAudio(),
                storytellerPropertyValues = eventProperties?.mapValues { it.value.toString() },
            )
        }
    }

    // Each quartile maps to its own tracker call with the same ad payload that pause and resume
    // send.
    fun trackPlaybackEvent(playbackEvent: PlaybackEvent) {
        when (playbackEvent) {
            PlaybackEvent.FIRST -> clipAdsAnalyticsManager.trackAdFirstQuarter(
                clip.lastViewedNonAdClipId,
                clip.title,
                clip.adId,
                clip.duration.orZero().toLong(),
                clip.primaryAction != null,
                clip.primaryAction?.type?.name,
                clip.primaryAction?.text,
                clip.primaryAction?.url,
                clipKey.collection,
                clip.trackingPixels,
                searchInput,
                clip.standardAdMetaData?.adFormat,
                clip.standardAdMetaData?.googleAdResponseId,
                clip.pageType,
                clipKey.type,
                clip.currentPosition,
                clip.categories,
                _clipIndex,
                canPlayAudio(),
                clip.adIndex,
                eventProperties,
                clip.standardAdMetaData?.responseInfo?.adSource,
                clip.standardAdMetaData?.responseInfo?.adUnitId,
            )
            PlaybackEvent.MIDPOINT -> clipAdsAnalyticsManager.trackAdMidpoint(
                clip.lastViewedNonAdClipId,
                clip.title,
                clip.adId,
                clip.duration.orZero().toLong(),
                clip.primaryAction != null,
                clip.primaryAction?.type?.name,
                clip.primaryAction?.text,
                clip.primaryAction?.url,
                clipKey.collection,
                clip.trackingPixels,
                searchInput,
                clip.standardAdMetaData?.adFormat,
                clip.standardAdMetaData?.googleAdResponseId,
                clip.pageType,
                clipKey.type,
                clip.currentPosition,
                clip.categories,
                _clipIndex,
                canPlayAudio(),
                clip.adIndex,
                eventProperties,
                clip.standardAdMetaData?.responseInfo?.adSource,
                clip.standardAdMetaData?.responseInfo?.adUnitId,
            )
            PlaybackEvent.THIRD -> clipAdsAnalyticsManager.trackAdThirdQuarter(
                clip.lastViewedNonAdClipId,
                clip.title,
                clip.adId,
                clip.duration.orZero().toLong(),
                clip.primaryAction != null,
                clip.primaryAction?.type?.name,
                clip.primaryAction?.text,
                clip.primaryAction?.url,
                clipKey.collection,
                clip.trackingPixels,
                searchInput,
                clip.standardAdMetaData?.adFormat,
                clip.standardAdMetaData?.googleAdResponseId,
                clip.pageType,
                clipKey.type,
                clip.currentPosition,
                clip.categories,
                _clipIndex,
                canPlayAudio(),
                clip.adIndex,
                eventProperties,
                clip.standardAdMetaData?.responseInfo?.adSource,
                clip.standardAdMetaData?.responseInfo?.adUnitId,
            )
        }
    }

    // Reads the clip and its position from the current state rather than the constructor field.
    // Ads send the whole clip object plus the ad response info; other clips send the standard clip
    // payload.
    fun trackMuteToggled() {
        val currentClip = uiState.value.clip
        if (currentClip.isAd) {
            clipAdsAnalyticsManager.trackAdMuteChanged(
                currentClip.lastViewedNonAdClipId,
                clipKey.collection,
                uiState.value.clip.currentPosition,
                currentClip,
                searchInput,
                clipKey.type,
                _clipIndex,
                canPlayAudio(),
                eventProperties,
                currentClip.standardAdMetaData?.responseInfo?.adSource,
                currentClip.standardAdMetaData?.responseInfo?.adUnitId,
            )
        } else {
            clipAnalyticsManager.trackMuteToggled(
                clip = currentClip,
                clipIndex = uiState.value.clip.currentPosition,
                source = clipKey.collection,
                searchQuery = searchInput,
                clipFeedType = clipKey.type,
                feedIndex = _clipIndex,
                fromExternalCaller = currentClip.captionEnabled,
                mediaStatus = canPlayAudio(),
                storytellerPropertyValues = eventProperties?.mapValues { it.value.toString() },
            )
        }
    }

    // Recycles the thumbnail bitmap to free its pixel memory when the ViewModel is destroyed. The
    // reference is then dropped so nothing touches the recycled bitmap.
    override fun onCleared() {
        super.onCleared()
        thumbnail?.recycle()
        thumbnail = null
    }

    // Delegates to the global mute manager with the clips channel, the theme's muted-by-default
    // flag (false when there is no theme) and the current music stream volume from the system
    // AudioManager.
    fun canPlayAudio(): Boolean {
        return globalMuteStateManager.canPlayAudio(
            AudioChannel.CLIPS,
            _uiState.value.settingsTheme?.isMuteToggleShown.orFalse(),
            clipAudioFocusManager.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        )
    }

    // Handles actions from whichever banner or native ad was subscribed in init. Any other action
    // type is ignored.
    internal fun handleAdAction(adAction: StorytellerGamAdAction) {
        when (adAction) {
            is StorytellerGamAdAction.MuteStateToggled -> {
                val isMutedByDefault = _uiState.value.settingsTheme?.isMuteToggleShown ?: false
                val isUnmutedByDefault = _uiState.value.settingsTheme?.ignoreMode ?: false
                // The mute manager gets the new state before trackMuteToggled runs, so
                // canPlayAudio, which asks the same manager, is evaluated after the change.
                // isMuted in the state is set here directly as well as through the mute flow
                // collector.
                globalMuteStateManager.setMuteForContext(
                    adAction.isMuted,
                    AudioChannel.CLIPS,
                    isMutedByDefault,
                    isUnmutedByDefault
                )
                _uiState.update {
                    it.copy(
                        isMuted = adAction.isMuted
                    )
                }

                trackMuteToggled()
            }
            is StorytellerGamAdAction.NativeAdPaused -> {
                _adPausedFlow.value = true
                onAdPaused()
            }
            is StorytellerGamAdAction.NativeAdResumed -> {
                _adPausedFlow.value = false
                onAdResumed()
            }
            is StorytellerGamAdAction.NativeAdActionButtonTapped -> {
                trackAdTapped(googleAdResponseId = adAction.googleAdResponseId)
            }
            is StorytellerGamAdAction.BannerAdActionButtonTapped -> {
                trackAdTapped(googleAdResponseId = adAction.googleAdResponseId)
            }
            else -> Unit
        }
    }

    internal fun trackAdTapped(googleAdResponseId: String?) {
        // Only taps on the ad shown by this clip are tracked
        if (googleAdResponseId != clip.standardAdMetaData?.googleAdResponseId) return
        // When both response ids are null they compare equal, so the tap is still tracked. Unlike
        // pause and resume, this payload carries no duration.
        clipAdsAnalyticsManager.trackAdActionButtonTapped(
            clip.lastViewedNonAdClipId,
            clip.title,
            clip.adId,
            clip.primaryAction != null,
            clip.primaryAction?.type?.name,
            clip.primaryAction?.text,
            clip.primaryAction?.url,
            clipKey.collection,
            clip.trackingPixels,
            searchInput,
            clip.standardAdMetaData?.adFormat,
            clip.standardAdMetaData?.googleAdResponseId,
            clip.pageType,
            clipKey.type,
            clip.currentPosition,
            clip.categories,
            _clipIndex,
            canPlayAudio(),
            clip.adIndex,
            eventProperties,
            clip.standardAdMetaData?.responseInfo?.adSource,
            clip.standardAdMetaData?.responseInfo?.adUnitId,
        )
    }

    // Autoplay requires all four conditions: muted by default in the theme, a video page type, not
    // a native-format image ad, and video content. Non-ad clips and ads without a native ad count
    // as having video, while a native ad uses its hasVideoContent flag, with null meaning false.
    // For example, a native ad clip on a video page with hasVideoContent null returns false.
    fun isAutoplayEligible(): Boolean {
        val state = _uiState.value
        val currentClip = state.clip
        val isImageAd = currentClip.standardAdMetaData?.adFormat is NativeAdFormat &&
            currentClip.pageType == PageType.IMAGE

        val hasVideoContent = if (state.clip.isAd) {
            if (state.clip.standardAdMetaData?.nativeAd != null) {
                state.clip.standardAdMetaData?.nativeAd?.isVideo.orFalse()
            } else {
                true
            }
        } else {
            true
        }

        return state.settingsTheme?.isMuteToggleShown.orFalse() &&
            state.clip.pageType == PageType.VIDEO &&
            !isImageAd &&
            hasVideoContent
    }
}
