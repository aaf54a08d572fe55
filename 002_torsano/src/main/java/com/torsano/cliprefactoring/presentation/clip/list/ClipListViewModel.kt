/*
 * Runs a paged clip feed screen and publishes all of its state as one ClipListState through
 * state. fetchMoreClips loads and paginates the feed, later store emissions replace it, and
 * requestFeed runs a full reload only when no other load is running. Ads are added as extra
 * ClipModel entries. A pre-roll goes before the start clip when the initial ad index is 0.
 * Between-clips ads are cached by the id of the clip before them, and insertAdsIntoFeed puts them
 * back whenever the list changes. adRequestStatus and updateRequestState keep isLoading in step
 * with waiting for the feed or a pre-roll, and onCleared releases players, ads and the banner ad
 * service.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import android.media.AudioManager
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.cliprefactoring.domain.providers.ClipBottomBannerAdService
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSettingsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.BetweenClipsAdsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSettingsService
import com.torsano.cliprefactoring.domain.usecase.clip.ClipAdsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipPagingConfigUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedCacheWriter
import com.torsano.cliprefactoring.domain.usecase.clip.UserAttributesCounter
import com.torsano.cliprefactoring.domain.usecase.clip.UserAttributesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.LoadSubtitlesUseCase
import com.torsano.cliprefactoring.presentation.ClipAdsPresenter
import com.torsano.cliprefactoring.presentation.clip.utils.AudioFocusManager
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.platform.BaseLogger
import com.torsano.data.preloading.PreloadingPort
import com.torsano.data.settings.theme.mergeSettingsThemes
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.toClipModel
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.audio.GlobalMuteStateManager
import com.torsano.domain.audio.MuteAudioItem
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.ads.StandardAdMetaData
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.settings.entities.ClipAdsConfiguration
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import com.torsano.domain.usecases.analytics.AnalyticsTimingState
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.domain.usecases.analytics.finishedClip
import com.torsano.domain.usecases.bottomsheet.BottomSheetPreloadUseCase
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.ThemeResolver
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.search.SearchInput
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class ClipListViewModel(
    private val startClipId: String,
    private val initialFeed: ClipFeedModel?,
    internal val clipKey: ClipKey,
    internal val searchInput: SearchInput?,
    uiTheme: UiTheme.Theme?,
    private val isStandalone: Boolean,
    internal val openedReason: OpenedReason,
    internal val clipAnalyticsHolder: ClipScreenState,
    internal val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    internal val clipFeedUpdateUseCase: ClipFeedUseCase,
    private val clipListenFeedUseCase: GetClipStateUseCase,
    internal val loadingManager: MediaPreloader,
    internal val subtitleGetUseCase: LoadSubtitlesUseCase,
    private val preloadBottomSheetWebViewUseCase: BottomSheetPreloadUseCase,
    internal val clipAddViewedUseCase: RemoveClipUseCase,
    private val clipGetPagingConfigUseCase: ClipPagingConfigUseCase,
    internal val clipGetAdUseCase: ClipAdsUseCase,
    internal val clipGetAdFrequencyUseCase: ClipSettingsUseCase,
    internal val clipGetAdInitialIndexUseCase: BetweenClipsAdsUseCase,
    private val clipGetAdRequestTimeoutUseCase: ClipSettingsService,
    themeHolder: ThemeResolver,
    internal val settingsThemeGetUseCase: ThemeSettingsProvider,
    internal val clipAnalyticsManager: ClipAnalyticsManager,
    internal val clipAdsAnalyticsManager: ClipAdsAnalyticsManager,
    private val clipPlayerVisibilityTracker: ClipAdsPresenter,
    internal val durationViewedManager: AnalyticsTimingState,
    private val clipSaveEntityUseCase: ClipFeedCacheWriter,
    internal val userCustomAttributesGetSizeUseCase: UserAttributesCounter,
    private val userFollowedCategoriesObserveUseCase: UserAttributesUseCase,
    internal val loggingService: BaseLogger,
    private val globalMuteStateManager: GlobalMuteStateManager,
    internal val bottomBannerAdService: ClipBottomBannerAdService,
    private val clipAudioFocusManager: AudioFocusManager,
) : ViewModel(), PreloadingPort {

    // Between-clips ads, keyed by the id of the clip they follow
    internal val cachedPlayableClips = ConcurrentHashMap<String, ClipModel>()
    // Ids of clips whose between-clips ad request is running. add() returns false for an id
    // already here, which stops a second request for the same slot. It is a concurrent set because
    // IO coroutines change it. requestFeed clears it.
    internal val inFlightAdLoads: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    // Holds the subtitle URLs that preloadSubtitles has already fetched. add() returning false
    // filters out repeats until requestFeed or onCleared empties the set.
    private val preloadedAdClipIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    // Holds the bottom sheet URLs that startSubtitleTranslation has already handed to the web view
    // preloader. It removes repeats the same way, and is cleared on reload and in onCleared.
    private val preloadedAdImageUrls: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // A pre-roll ad clip waiting to be placed before the clip whose id is in adIdReadyForRemount.
    // It is @Volatile because an IO coroutine writes it and insertAdsIntoFeed reads it.
    @Volatile private var pendingAdBlock: ClipModel? = null
    // Set to the target clip id before the pre-roll request starts. clearCacheForPlayableClips
    // nulls it, so a result that arrives after a clear fails the id check and is dropped.
    @Volatile private var adIdReadyForRemount: String? = null
    // While true, onFeedUpdate starts no new pre-roll. Only clearCacheForPlayableClips resets it.
    @Volatile private var adRequestInProgress: Boolean = false
    // Raised by clearCacheForPlayableClips. A between-clips ad whose request began before the
    // last raise is disposed instead of cached.
    @Volatile private var adCacheGeneration: Int = 0
    // With no initial feed the status starts as LoadingFeed, and the initial isLoading below is
    // derived from it. A feed passed in starts as ContentReady.
    @Volatile private var adRequestStatus: FeedLoadingState = if (initialFeed == null) LoadingFeed.INSTANCE else ContentReady

    private var lastTrackedClipId: String? = null
    // Ids of the clips marked viewed on this screen, in order. markClipViewed adds to it and
    // getViewedClipIds hands a copy to the dismissal analytics.
    internal val pendingCleanupIds: MutableSet<String> = LinkedHashSet()
    // The last URI window sent to the preloader. preloadVideos compares the new window with == and
    // skips an identical one. Resetting it to null forces the next window through.
    private var previousPreloadedClipModels: ClipVideoPreloadWindow? = null

    // A random id per ViewModel. It is registered with the visibility tracker in init, sent with
    // every ad request and ended in onCleared.
    internal val playerSessionId: String = UUID.randomUUID().toString()

    // settingsTheme lays the feed's own theme over the global one and fills gaps from the global
    // theme. unViewedClipCount counts unviewed non-ad clips.
    internal val uiState: MutableStateFlow<ClipListState> = MutableStateFlow(
        ClipListState(
            clipKey = clipKey,
            currentClip = null,
            clipFeed = initialFeed,
            isLoading = adRequestStatus.isLoading(),
            isError = false,
            error = "",
            isRefreshing = false,
            refreshStartedFromEmpty = false,
            canPaginate = true,
            listState = ClipListLoadState.IDLE,
            pagingConfig = null,
            settingsTheme = settingsThemeGetUseCase.getTheme().let { globalTheme ->
                mergeSettingsThemes(initialFeed?.theme, globalTheme)
            },
            theme = uiTheme ?: themeHolder.resolveTheme(),
            openedReason = openedReason,
            closedReason = ClosedReason.NAV_BUTTON_TAPPED,
            customAttributesEventsSize = userCustomAttributesGetSizeUseCase.countCustomAttributes(),
            isMuted = globalMuteStateManager.isMuted(MuteAudioItem.CLIPS),
            unViewedClipCount = countUnviewedClips(initialFeed),
        ),
    )
    val state: StateFlow<ClipListState> = uiState.asStateFlow()

    // onCleared sets the service's ad map to empty, so collectors of this flow then see no banner
    // ads.
    val bottomBannerAds = bottomBannerAdService.bannerStatesView

    private val adRequestExpirationList = LinkedHashSet<String>()
    // Counts successful feed loads since requestFeed last set it to 0. A value of 1 marks the
    // first load, which runs onFeedUpdate. Later loads only ask for between-clips ads.
    private val currentlyPlayingSerialNumber: MutableIntState = mutableIntStateOf(0)

    private var startingClipId: String? = startClipId
    private var firstRequestHandled: Boolean = false
    // The last visibility and resume values seen by onScreenVisibilityChanged.
    // increaseFollowedCategoriesListener acts only while both are true.
    private var clipsScreenIsShown: Boolean = false
    private var clipsScreenIsResumed: Boolean = false
    private var hideFeedOnResume: Boolean = false
    private var shouldResetFeedOnNextResume: Boolean = false
    // A refresh trigger waiting for the screen to be shown, resumed and idle. Followed-category
    // emissions set it and increaseFollowedCategoriesListener consumes it. Hiding a non-following
    // feed drops it.
    private var pendingAdInsertionRequest: FeedRefreshTrigger? = null
    private var pendingAdInsertionJob: Job? = null
    // A reload asked for while a page was loading. fetchMoreClips replays it through requestFeed
    // once that page has landed, and hiding the screen discards it.
    private var adsRequestStartedFromClipReason: OpenedReason? = null
    private var fetchMoreClipsJob: Job? = null
    // Set once the category-opened event has gone out, so later views of the list skip it.
    internal var categoryOpenTracked: Boolean = false
    // The last non-ad clip opened; ads report it as the last non-ad clip viewed.
    internal var openedClipId: String? = null

    init {
        // This marks the session as active. onCleared ends the session analytics only if this
        // entry is still present.
        clipPlayerVisibilityTracker.pendingAdSessionIds.add(playerSessionId)
        uiState.update {
            // A paging config that exists but is disabled is stored as null.
            val pagingConfig = clipGetPagingConfigUseCase.settingsRepository.loadSettings().clipPagingConfig
            it.copy(pagingConfig = pagingConfig.takeIf { config -> config.enabled })
        }
        // Single-clip entries, from a search result or a standalone open, do not follow the stored
        // feed.
        val isDeeplinkToASingleClip = searchInput != null || isStandalone
        if (!isDeeplinkToASingleClip) {
            var hasReceivedFeed = false
            clipListenFeedUseCase(clipKey)
                .onEach { feed ->
                    // The first emission mirrors the feed that is already shown
                    if (hasReceivedFeed) {
                        // Each later emission replaces the list, and insertAdsIntoFeed(null) then
                        // rebuilds the pre-roll and cached ads around the new clips.
                        uiState.update { it.copy(clipFeed = feed) }
                        insertAdsIntoFeed(null)
                    }
                    hasReceivedFeed = true
                }
                .launchIn(viewModelScope)
        }

        val feed = initialFeed
        if (feed == null) {
            // With no feed yet, fetchMoreClips still marks the request as LOADING because clipFeed
            // is null.
            fetchMoreClips(isFirstFeedRequest = false)
        } else {
            // The given feed is saved and the serial number becomes 1, so onFeedUpdate runs now.
            // The next fetchMoreClips then sees 2 and only requests between-clips ads.
            clipSaveEntityUseCase.saveClipFeed(clipKey, feed)
            currentlyPlayingSerialNumber.intValue += 1
            onFeedUpdate()
        }
        globalMuteStateManager
            .observeGlobalMuteState(MuteAudioItem.CLIPS)
            .onEach { muted -> uiState.update { it.copy(isMuted = muted) } }
            .launchIn(viewModelScope)
        // Every distinct followed-categories value, including the first, sets an EmptyFeed trigger
        // and tries to apply it. If the feed is not empty at that moment, the trigger is simply
        // discarded.
        if (isUserFeedScreen()) {
            userFollowedCategoriesObserveUseCase()
                .distinctUntilChanged()
                .onEach {
                    pendingAdInsertionRequest = FeedRefreshTrigger.EmptyFeed
                    increaseFollowedCategoriesListener(null)
                }
                .launchIn(viewModelScope)
        }
    }

    fun onScreenVisibilityChanged(
        isVisible: Boolean,
        isResumed: Boolean,
    ) {
        // This is computed before the fields are updated, so it compares against the previous
        // visibility.
        val onScreenBecameVisible = !clipsScreenIsShown && isVisible
        if (clipsScreenIsShown && clipsScreenIsResumed && !isResumed) {
            // This flag is recorded before the unchanged-state return below.
            shouldResetFeedOnNextResume = true
        }
        // A call that repeats both values changes nothing else.
        if (clipsScreenIsShown == isVisible && clipsScreenIsResumed == isResumed) return
        clipsScreenIsShown = isVisible
        clipsScreenIsResumed = isResumed

        if (!isVisible) {
            // Following feeds keep their pending trigger while hidden, so it can run when they are
            // shown again. Other feeds drop the trigger and cancel its job.
            if (!clipKey.isFollowing()) {
                pendingAdInsertionRequest = null
                pendingAdInsertionJob?.cancel()
                pendingAdInsertionJob = null
            }

            adsRequestStartedFromClipReason = null
            return
        }

        // Any change to visible, or to resumed while visible, gives a pending trigger a chance to
        // run.
        increaseFollowedCategoriesListener(null)

        if (onScreenBecameVisible) {
            val current = state.value
            val feed = current.clipFeed
            // A following feed that has just become visible and resumed, has loaded but holds no
            // clips, and has no load running is reloaded as a pull to refresh. A null feed gives
            // false here because null == true is false.
            val shouldRefreshEmptyHomeFeed =
                clipKey.isFollowing() &&
                    clipsScreenIsResumed &&
                    feed?.clips?.isEmpty() == true &&
                    !current.isLoading &&
                    !current.isRefreshing &&
                    current.listState != ClipListLoadState.LOADING &&
                    current.listState != ClipListLoadState.PAGINATING
            if (shouldRefreshEmptyHomeFeed) {
                resetFeed()
                requestFeed(OpenedReason.PULL_TO_REFRESH)
            }
        }
    }

    fun fetchMoreClips(isFirstFeedRequest: Boolean) {
        // Screens opened from a search input never load feed pages.
        if (searchInput != null) return
        // A later page follows the full pages already loaded (page 1 after one page of pageSize
        // clips); it is asked for only while the last page came back full and no load runs.
        val current = state.value
        val pageSize = current.pagingConfig?.pageSize
        val page = if (isFirstFeedRequest || current.clipFeed == null || pageSize == null) 0
            else current.clipFeed.clips.count { !it.isAd } / pageSize
        if (!isFirstFeedRequest && current.listState != ClipListLoadState.IDLE) return
        if (page > 0 && !current.canPaginate) return

        fetchMoreClipsJob = viewModelScope.launch {
            uiState.update {
                it.copy(
                    listState = if (isFirstFeedRequest || it.clipFeed == null) {
                        ClipListLoadState.LOADING
                    } else {
                        ClipListLoadState.PAGINATING
                    },
                )
            }
            val loaded = (clipFeedUpdateUseCase(clipKey, clipId = startingClipId, page = page, invalidateCache = isFirstFeedRequest) as? OperationResult.Success)?.value
            // A later page comes back alone; the cache holds it after the pages before it.
            val feed = if (page > 0 && loaded != null) clipListenFeedUseCase(clipKey).first() else loaded
            // A null result means failure. The error flag is set only when no feed is shown yet (a
            // failed later load, e.g. "not updated", keeps the list), and the loader is cleared
            // through ContentReady so it cannot stay stuck. The serial number and ads are left as
            // they were.
            if (feed == null) {
                uiState.update {
                    it.copy(listState = ClipListLoadState.IDLE, isRefreshing = false, isError = it.clipFeed == null)
                }
                updateRequestState(ContentReady)
                return@launch
            }
            clipSaveEntityUseCase.saveClipFeed(clipKey, feed)
            uiState.update {
                it.copy(
                    clipFeed = feed,
                    listState = ClipListLoadState.IDLE,
                    isRefreshing = false,
                    isError = false,
                    canPaginate = pageSize != null && loaded!!.clips.size >= pageSize,
                    unViewedClipCount = countUnviewedClips(feed),
                )
            }
            // Example: requestFeed sets the number to 0, so the reload makes it 1 and onFeedUpdate
            // works out the start index and pre-roll. The next page makes it 2, and
            // requestBetweenClipsAds(0, false) scans the whole list for unfilled slots.
            currentlyPlayingSerialNumber.intValue += 1
            if (currentlyPlayingSerialNumber.intValue == 1) {
                onFeedUpdate()
            } else {
                requestBetweenClipsAds(0, false)
            }
            // The reason is cleared before the replay. listState is already IDLE at this
            // point, so requestFeed's guard lets the reload through.
            adsRequestStartedFromClipReason?.let { reason ->
                adsRequestStartedFromClipReason = null
                requestFeed(reason)
            }
        }
    }

    fun requestFeed(openedReason: OpenedReason) {
        val current = state.value
        // A full reload runs only when no loader, refresh, first load or page load is active.
        if (!current.isLoading &&
            !current.isRefreshing &&
            current.listState != ClipListLoadState.LOADING &&
            current.listState != ClipListLoadState.PAGINATING
        ) {
            // Resetting to 0 makes the next successful load count as 1, which re-runs the
            // start-index and pre-roll logic.
            currentlyPlayingSerialNumber.intValue = 0
            startingClipId = null

            // This disposes every ad, clears the pre-roll state and sets ContentReady. Releasing
            // with an empty set keeps no preloaded video.
            clearCacheForPlayableClips()
            loadingManager.videoPreloadService.retainPreloads(this, emptySet())

            // The dedup sets are emptied so the next window preloads again and subtitle and bottom
            // sheet URLs are fetched anew.
            previousPreloadedClipModels = null
            preloadedAdClipIds.clear()
            preloadedAdImageUrls.clear()
            inFlightAdLoads.clear()
            lastTrackedClipId = null

            // Non-ad clips stay on screen while the reload runs. Their ads were just disposed, so
            // they are removed from the list.
            val resetFeed =
                uiState.value.clipFeed?.let { feed ->
                    feed.copy(clips = feed.clips.filter { !it.isAd }.toImmutableList())
                }

            uiState.update {
                it.copy(
                    clipFeed = resetFeed,
                    isRefreshing = true,
                    refreshStartedFromEmpty = resetFeed?.clips?.isEmpty() == true,
                    openedReason = openedReason,
                    unViewedClipCount = countUnviewedClips(resetFeed),
                )
            }
            fetchMoreClips(isFirstFeedRequest = true)
            return
        }
        // Remember the request so it can run once pagination is done
        if (current.listState == ClipListLoadState.PAGINATING) {
            // Requests that arrive during a refresh or a first load are dropped. Only those during
            // a page load are remembered.
            adsRequestStartedFromClipReason = openedReason
        }
    }

    override fun onCleared() {
        val playerSessionId = playerSessionId
        // remove() returns true only for a registered id, so the session end is reported at most
        // once.
        if (clipPlayerVisibilityTracker.pendingAdSessionIds.remove(playerSessionId)) {
            clipPlayerVisibilityTracker.clipAdsAnalyticsManager.endAdSession(playerSessionId)
        }
        adRequestExpirationList.clear()
        clearCacheForPlayableClips()
        loadingManager.videoPreloadService.retainPreloads(this, emptySet())
        previousPreloadedClipModels = null
        preloadedAdClipIds.clear()
        preloadedAdImageUrls.clear()

        val bannerAdService = bottomBannerAdService
        if (bannerAdService.loggingService.enabled) {
            Log.i("ClipBottomBannerAdService", "Disposing ClipBottomBannerAdService")
        }
        // Every banner ad is disposed by key, using a copied key list, which empties the ad map.
        // Then the clip jobs are cancelled and cleared, and the service scope is cancelled.
        bannerAdService.bannerStatesView.value.keys.toList().forEach { key -> bannerAdService.dispose(key) }
        bannerAdService.clipJobs.values.forEach { it.cancel() }
        bannerAdService.clipJobs.clear()
        bannerAdService.scope.cancel()
        // The parent's onCleared runs only after all of this teardown.
        super.onCleared()
    }

    // Reports the current clip as finished, with its position, loop count, viewed duration, feed
    // total, caption flag and the mute result from isUserFeedScreenThrottled. No feed, no current
    // clip, an ad or an empty id skips the report.
    fun viewCurrentClip() {
        val feed = state.value.clipFeed ?: return
        val clip = state.value.currentClip ?: return
        if (clip.isAd || clip.id.isEmpty()) return

        clipAnalyticsManager.finishedClip(
            clip,
            clip.currentPosition,
            clip.loopCount,
            clip.analyticDurationViewed,
            clipKey.collection,
            searchInput,
            clipKey.type,
            feed.total,
            clip.captionEnabled,
            isUserFeedScreenThrottled(),
            eventProperties = clipAnalyticsHolder.properties,
        )
    }

    // Refreshes the pending custom attributes count shown with the feed
    fun resetFeed() {
        uiState.update {
            // Only the pending custom-attributes count is refreshed here. The clips are not
            // touched, which is why callers follow this with requestFeed.
            it.copy(customAttributesEventsSize = userCustomAttributesGetSizeUseCase.countCustomAttributes())
        }
    }

    fun isUserFeedScreenThrottled(): Boolean {
        // With no settings theme, the muted-by-default input is false. The final answer comes from
        // resolveMuted, given the global state for clips, that default and the current music
        // stream volume.
        val mutedByDefault = uiState.value.settingsTheme?.isMuteToggleShown ?: false
        return globalMuteStateManager.resolveMuted(
            MuteAudioItem.CLIPS,
            mutedByDefault,
            clipAudioFocusManager.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
        )
    }

    // Applies pendingAdInsertionRequest. Each early return before the feed check keeps the
    // trigger, so a later call can retry. clipFeedResponse, when given, is checked in place of the
    // current feed.
    fun increaseFollowedCategoriesListener(clipFeedResponse: ClipFeedModel?) {
        val trigger = pendingAdInsertionRequest ?: return
        val pendingInsertJob = pendingAdInsertionJob
        val waitingForHiddenFeed =
            trigger == FeedRefreshTrigger.HiddenFeed &&
                pendingInsertJob != null &&
                pendingInsertJob.isActive
        // A HiddenFeed trigger waits while its insertion job is still active.
        if (waitingForHiddenFeed) return
        if (!clipsScreenIsShown || !clipsScreenIsResumed) return

        val current = state.value
        // A PAGINATING state gets past this check, and requestFeed then stores the reason for
        // replay after the page.
        if (current.isLoading || current.isRefreshing || current.listState == ClipListLoadState.LOADING) return

        if (trigger == FeedRefreshTrigger.EmptyFeed) {
            val feed = clipFeedResponse ?: current.clipFeed
            // Example: an EmptyFeed trigger against a feed with 4 clips is discarded without
            // reloading. A null feed is discarded as well, because null != true.
            if (feed?.clips?.isEmpty() != true) {
                pendingAdInsertionRequest = null
                return
            }
        }

        resetFeed()
        pendingAdInsertionRequest = null
        requestFeed(OpenedReason.INSTANCE_METHOD)
    }

    // The when has no else branch, so adding a ClipKey type forces a decision here. Category
    // feeds, search, standalone opens and keys with a category id are all excluded.
    fun isUserFeedScreen(): Boolean =
        searchInput == null && !isStandalone && clipKey.categoryId == null &&
            when (clipKey.type) {
                ClipKey.Type.Default -> true
                ClipKey.Type.ForYou -> true
                ClipKey.Type.CategoryLatest -> false
                ClipKey.Type.CategoryPopular -> false
                ClipKey.Type.Following -> true
            }

    fun onFeedUpdate() {
        val startIndex: Int
        if (startClipId.isNotEmpty()) {
            val clips = state.value.clipFeed?.clips
            if (clips == null) {
                // With no clips yet, the loader is simply cleared.
                updateRequestState(ContentReady)
                return
            }
            // The index counts non-ad clips only, matching on id or externalId. Example: if the
            // start clip is the third non-ad clip with an ad before it, the result is 2. No match
            // gives 0.
            startIndex = clips
                .filter { !it.isAd }
                .indexOfFirst { it.id == startClipId || it.externalId == startClipId }
                .takeIf { it >= 0 } ?: 0
        } else {
            startIndex = 0
        }

        val initialAdIndex = clipGetAdInitialIndexUseCase.betweenClipAdCount
        // An initial ad index of 0 means a pre-roll slot, and that slot is used only with
        // preRollEnabled.
        if (adConfiguration.preRollEnabled && initialAdIndex != null && initialAdIndex == 0) {
            var isPreRollRequested = false
            if (adConfiguration.preRollEnabled) {
                if (adRequestInProgress) {
                    // While a request is already running, the loader stays only if the status is
                    // still a WaitingOpeningPreRoll.
                    isPreRollRequested = adRequestStatus is WaitingOpeningPreRoll
                } else {
                    val feed = state.value.clipFeed
                    if (feed != null) {
                        val playableClips = feed.clips.filter { !it.isAd }
                        // A start index outside the list falls back to the first clip.
                        val clipIndex = startIndex.coerceAtLeast(0).takeIf { it in playableClips.indices } ?: 0
                        val clip = playableClips.getOrNull(clipIndex)
                        if (clip != null) {
                            val nextClip = playableClips.getOrNull(clipIndex + 1)
                            val collectionCount = feed.analyticsCollectionCount()
                            val requestId = UUID.randomUUID().toString()
                            // All state is set before the launch. The flag blocks duplicate
                            // requests, the target id is recorded, and WaitingOpeningPreRoll with a
                            // fresh requestId shows the loader.
                            adRequestInProgress = true
                            adIdReadyForRemount = clip.id
                            updateRequestState(WaitingOpeningPreRoll(requestId, clip.id))
                            viewModelScope.launch(Dispatchers.IO) {
                                val adRequest = buildAdRequest(clip, nextClip, clipIndex, collectionCount, requestId)
                                // With slot 0 and an initial request, requestAd puts this call
                                // under the configured timeout.
                                val adClip = requestAd(clip, nextClip, adRequest, 0, true)?.toClipModel(clip.categories)
                                // If a clear nulled the target id in the meantime, the ad is not
                                // inserted.
                                if (adClip != null && adIdReadyForRemount == clip.id) {
                                    pendingAdBlock = adClip
                                    insertAdsIntoFeed(null)
                                } else if (adClip != null) {
                                    disposeStandardAd(adClip.standardAdMetaData)
                                }
                                // This runs whether the ad arrived, timed out or was dropped, and
                                // clears the loader only for this same request.
                                finishPreRollWait(requestId, clip.id)
                            }
                            isPreRollRequested = true
                        }
                    }
                }
            }
            if (!isPreRollRequested) {
                updateRequestState(ContentReady)
            }
            // The pre-roll path requests no between-clips ads. Those follow on the next page load.
            return
        }
        updateRequestState(ContentReady)
        // A null initial index means no ads at all. Example: with an initial index of 3 and a
        // start of 0, the first slot is clip index 2, which is slot 0 and is bounded by the
        // timeout.
        if (initialAdIndex != null && initialAdIndex != 0) {
            requestBetweenClipsAds(startIndex, true)
        }
    }

    fun preloadVideos(clipsWindow: ClipPreloadContext) {
        // The previous URI is the last usable URL among the clips before the current index.
        // videoUrl skips ads, live clips and blank URLs.
        val previousVideoUri = clipsWindow.clips
            .asSequence()
            .take(clipsWindow.currentIndex)
            .mapNotNull { videoUrl(it) }
            .lastOrNull()
        val currentVideoUri = videoUrl(clipsWindow.clip)
        val upcomingVideoUris = clipsWindow.upcomingClips.mapNotNullTo(ArrayList()) { videoUrl(it) }
        val preloadedUris = ClipVideoPreloadWindow(previousVideoUri, currentVideoUri, upcomingVideoUris)
        // An identical window does not call the preloader again.
        if (previousPreloadedClipModels == preloadedUris) return
        previousPreloadedClipModels = preloadedUris
        loadingManager.videoPreloadService.preloadUpcoming(previousVideoUri, currentVideoUri, upcomingVideoUris, this)
    }

    // Fetches subtitles for the current and upcoming clips, skipping blank URLs. Each URL is
    // fetched at most once per set lifetime, on IO, and the fetched value is not used here.
    fun preloadSubtitles(clipsWindow: ClipPreloadContext) {
        (listOf(clipsWindow.clip) + clipsWindow.upcomingClips)
            .asSequence()
            .mapNotNull { clip -> clip.subtitleUrl?.takeUnless { it.isBlank() } }
            .filter { preloadedAdClipIds.add(it) }
            .forEach { url ->
                viewModelScope.launch(Dispatchers.IO) { preloadClipSubtitle(url) }
            }
    }

    // Collects the primary and secondary actions whose URL opens in a bottom sheet and preloads
    // each such URL in the web view preloader.
    fun startSubtitleTranslation(clip: ClipModel) {
        val urls =
            (listOfNotNull(clip.primaryAction) + clip.secondaryActions)
                .asSequence()
                .mapNotNull { bottomSheetUrl(it) }
                .filter { preloadedAdImageUrls.add(it) }
        // The sequence is lazy, so the add() inside filter runs only here, one URL at a time.
        urls.forEach { url ->
            preloadBottomSheetWebViewUseCase.preloader.preload(url)
        }
    }

    // Disposes the pending pre-roll and every cached between-clips ad, resets the pre-roll flags
    // and clears the loader. inFlightAdLoads is left as it is, and requestFeed clears it
    // separately.
    fun clearCacheForPlayableClips() {
        pendingAdBlock?.let { disposeStandardAd(it.standardAdMetaData) }
        pendingAdBlock = null
        adIdReadyForRemount = null
        adRequestInProgress = false
        adCacheGeneration += 1
        updateRequestState(ContentReady)
        cachedPlayableClips.values.forEach { disposeStandardAd(it.standardAdMetaData) }
        cachedPlayableClips.clear()
    }

    fun requestBetweenClipsAds(fromIndex: Int, isInitialRequest: Boolean) {
        val adsConfiguration = clipGetAdFrequencyUseCase.settingsRepository.loadSettings().adConfig.clipsConfig
        // Only a BetweenClips configuration with a frequency, plus an initial index and a loaded
        // feed, lead to a request.
        val frequency = (adsConfiguration as? ClipAdsConfiguration.BetweenClips)?.frequency ?: return
        val initialAdIndex = clipGetAdInitialIndexUseCase.betweenClipAdCount ?: return
        val feed = state.value.clipFeed ?: return
        val playableClips = feed.clips.filter { !it.isAd }
        val collectionCount = feed.analyticsCollectionCount()

        // First clip from fromIndex on whose position is an ad slot and that has no ad yet
        val adClipIndex = playableClips.indexOfFirst { clip ->
            val clipIndex = playableClips.indexOf(clip)
            if (clipIndex < fromIndex) return@indexOfFirst false
            val position = clipIndex + 1
            val hasAd = cachedPlayableClips.containsKey(clip.id)
            val isAdRequested = inFlightAdLoads.contains(clip.id)
            val isInitialSlot = position == initialAdIndex
            val isRepeatingSlot = position > initialAdIndex && (position - initialAdIndex) % frequency == 0
            !hasAd && !isAdRequested && !clip.isAd && (isInitialSlot || isRepeatingSlot)
        }
        // Each call requests at most one slot: the first eligible one at or after fromIndex.
        if (adClipIndex != -1) {
            val clip = playableClips[adClipIndex]
            val nextClip = playableClips.getOrNull(adClipIndex + 1)
            // add() fails when another call already claimed this slot, so only one coroutine
            // requests it.
            if (!cachedPlayableClips.containsKey(clip.id) && inFlightAdLoads.add(clip.id)) {
                val generation = adCacheGeneration
                viewModelScope.launch(Dispatchers.IO) {
                    val requestId = UUID.randomUUID().toString()
                    val adRequest = buildAdRequest(clip, nextClip, adClipIndex, collectionCount, requestId)
                    // The slot index is 0 for the initial slot. Example: an initial index of 3 and
                    // clip index 7 give 5. Only slot 0 of an initial request gets a timeout.
                    val adSlotIndex = adClipIndex + 1 - initialAdIndex
                    val adClip = requestAd(clip, nextClip, adRequest, adSlotIndex, isInitialRequest)?.toClipModel(clip.categories)
                    // A null result leaves the id in inFlightAdLoads, so that slot is not
                    // requested again until requestFeed clears the set.
                    if (adClip != null && generation == adCacheGeneration) {
                        cachedPlayableClips[clip.id] = adClip
                        insertAdsIntoFeed(clip.id)
                    } else if (adClip != null) {
                        disposeStandardAd(adClip.standardAdMetaData)
                    }
                }
            }
        }
    }

    // This is the single writer that keeps adRequestStatus and isLoading in step.
    fun updateRequestState(newRequestStatus: FeedLoadingState) {
        adRequestStatus = newRequestStatus
        uiState.update { it.copy(isLoading = newRequestStatus.isLoading()) }
    }

    // Returns up to three clips after currentIndex that have a usable video URL. Ads, live clips
    // and blank URLs are passed over, and a currentIndex of -1 starts from the beginning.
    fun upcomingPlayableClips(clips: ImmutableList<ClipModel>, currentIndex: Int): List<ClipModel> =
        clips.asSequence()
            .drop(currentIndex + 1)
            .filter { videoUrl(it) != null }
            .take(3)
            .toList()

    // Rebuilds the list from non-ad clips, putting the pre-roll before its target and each cached
    // ad after the clip it follows. Example: [A, B] with the pre-roll on A and an ad cached for B
    // gives [P, A, B, ad]. Called with a key, it returns early if that ad is missing or already in
    // the list.
    internal fun insertAdsIntoFeed(adClipKey: String?) {
        val preRollAd = pendingAdBlock
        var isPreRollInserted = false
        uiState.update { current ->
            val feed = current.clipFeed ?: return
            val clips = feed.clips
            if (adClipKey != null) {
                val adClip = cachedPlayableClips[adClipKey] ?: return
                if (clips.any { it.id == adClip.id }) return
            }
            val playableClips = clips.filter { !it.isAd }
            val clipsWithAds = ArrayList<ClipModel>()
            isPreRollInserted = false
            for (clip in playableClips) {
                if (preRollAd != null && clip.id == adIdReadyForRemount) {
                    clipsWithAds.add(preRollAd)
                    isPreRollInserted = true
                }
                clipsWithAds.add(clip)
                if (cachedPlayableClips.containsKey(clip.id)) {
                    clipsWithAds.add(cachedPlayableClips[clip.id]!!)
                }
            }
            val updatedFeed = feed.copy(clips = clipsWithAds.toImmutableList())
            current.copy(clipFeed = updatedFeed, unViewedClipCount = countUnviewedClips(updatedFeed))
        }
        // When the pre-roll's target clip is no longer in the feed, the pre-roll is logged,
        // disposed and forgotten.
        if (preRollAd != null && !isPreRollInserted) {
            loggingService.logW(
                "Skipping Clips opening pre-roll insertion because its related clip is not in the current feed",
                tag = "ClipListViewModel",
            )
            disposeStandardAd(preRollAd.standardAdMetaData)
            pendingAdBlock = null
            adIdReadyForRemount = null
        }
    }

    internal fun buildAdRequest(
        clip: ClipModel,
        nextClip: ClipModel?,
        clipIndex: Int,
        collectionCount: Int,
        requestId: String,
    ): ClipsAdRequestContext {
        // The next clip's categories go into the request, or an empty list for the last clip. The
        // clip's ad index goes through adIndexOrDefault.
        val requestInfo = StorytellerAdRequestInfo.ClipsAdRequestInfo(
            clipKey.collection,
            nextClip?.categories ?: emptyList(),
            StorytellerAdRequestInfo.ItemInfo(clip.categories, clip.id),
            clip.adIndex ?: 0,
        )
        return ClipsAdRequestContext(
            requestInfo,
            playerSessionId,
            requestId,
            clip.pageType,
            clipKey.type,
            clipIndex,
            collectionCount,
            clip.primaryAction != null,
            clip.primaryAction?.type?.serializedValue,
            clip.primaryAction?.text,
            searchInput,
            clip.categories,
            clipAnalyticsHolder.properties,
        )
    }

    private fun finishPreRollWait(requestId: String, clipId: String) {
        val status = adRequestStatus
        // Both requestId and clipId must match, so an older coroutine cannot clear the loader of a
        // newer request.
        if (status is WaitingOpeningPreRoll && status.adRequestId == requestId && status.relatedClipId == clipId) {
            updateRequestState(ContentReady)
        }
    }

    // Only the first ad of the initial request is bounded by a timeout
    internal suspend fun requestAd(
        clip: ClipModel,
        nextClip: ClipModel?,
        adRequest: ClipsAdRequestContext,
        adSlotIndex: Int,
        isInitialRequest: Boolean,
    ): Ad? {
        // The timeout is the configured value when it is positive, and 5000 ms otherwise,
        // including for configurations that are not BetweenClips. On timeout, withTimeoutOrNull
        // returns null, which is treated as no ad.
        val timeoutMs: Long? = if (isInitialRequest && adSlotIndex == 0) {
            val adsConfiguration =
                clipGetAdRequestTimeoutUseCase.settingsRepository.loadSettings().adConfig.clipsConfig
            (adsConfiguration as? ClipAdsConfiguration.BetweenClips)?.requestTimeoutMs?.takeIf { it > 0L } ?: 5000L
        } else {
            null
        }
        return if (timeoutMs == null) {
            clipGetAdUseCase.loadAds(clip, nextClip, adRequest) as? Ad
        } else {
            withTimeoutOrNull(timeoutMs) { clipGetAdUseCase.loadAds(clip, nextClip, adRequest) as? Ad }
        }
    }

    private fun bottomSheetUrl(action: Action): String? {
        val url = action.url
        // A URL opens in a sheet for the SHEET and WEB types, or for any URL whose shouldUseModal
        // query value is "true", ignoring case.
        val opensInSheet =
            action.type == ActionType.SHEET ||
                action.type == ActionType.WEB ||
                (!url.isNullOrBlank() && Uri.parse(url).getQueryParameter("shouldUseModal")?.toBoolean() == true)
        // Null and blank URLs are rejected even for the sheet types.
        return if (url == null || !opensInSheet || url.isBlank()) null else url
    }

    private fun videoUrl(clip: ClipModel): String? {
        val url = clip.url
        // Ads, live clips and blank URLs have no preloadable video.
        return if (clip.isAd || clip.isLive || url.isBlank()) null else url
    }

    // Each native or banner view is detached from its parent before its ad is disposed. Null
    // metadata does nothing.
    private fun disposeStandardAd(metaData: StandardAdMetaData?) {
        metaData?.nativeAd?.let { ad ->
            (ad.nativeAdView.parent as? ViewGroup)?.removeView(ad.nativeAdView)
            ad.onDispose()
        }
        metaData?.bannerAd?.let { ad ->
            (ad.bannerAdView.parent as? ViewGroup)?.removeView(ad.bannerAdView)
            ad.onDispose()
        }
    }

    // Ads and viewed clips are not counted, and a null feed gives 0.
    private fun countUnviewedClips(feed: ClipFeedModel?): Int =
        feed?.clips?.count { !it.isViewed && !it.isAd } ?: 0
}
