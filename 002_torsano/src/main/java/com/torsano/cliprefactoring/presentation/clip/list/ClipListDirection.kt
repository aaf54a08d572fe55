/*
 * Hosts a clip feed by building a dependency component and view model for the given clip key and
 * ad settings, then rendering ClipListScreen from the view model's state and banner flows. Host
 * inputs and lifecycle events are fed into the view model through effects. Screen events go back
 * either to view-model methods or straight to the caller's callbacks. When the key changes, a new
 * view model replaces the old one and the old one's view timer is stopped.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.domain.model.clip.isNotEmpty
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.single.ClipDirection
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder.Companion.createHolder
import com.torsano.data.settings.theme.ModalAnchor
import androidx.compose.runtime.SideEffect
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.bottomsheet.SheetHeight
import com.torsano.ui.common.DurationUtils
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.ui.common.disableScroll
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.components.clips.EmptyContentScreen
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.compose.embedded.shouldPlayState
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.LocalFocusNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Reports an ad clip to the analytics manager.
 */
internal fun ClipListViewModel.reportAdClip(clipId: String) {
    val clipFeed = state.value.clipFeed ?: return
    val adClip = clipFeed.clips.firstOrNull { entry -> entry.id == clipId } ?: return
    // Non-ad clips are ignored, so this reports nothing for regular content even when the id
    // matches.
    if (adClip.isAd) {
        // The ad view is the native ad's view, or the banner view when there is no native one.
        // Collection size here comes from clipFeed.total, not analyticsCollectionCount as in
        // onClipViewed.
        clipAdsAnalyticsManager.trackAdFinished(
            adClip.lastViewedNonAdClipId,
            adClip.title,
            adClip.adId,
            adClip.standardAdMetaData?.nativeAd?.nativeAdView
                ?: adClip.standardAdMetaData?.bannerAd?.bannerAdView,
            DurationUtils.toMillis(adClip.duration),
            adClip.primaryAction != null,
            adClip.primaryAction?.type?.name,
            adClip.primaryAction?.text,
            adClip.primaryAction?.url,
            clipKey.collection,
            searchInput,
            adClip.standardAdMetaData?.adFormat,
            adClip.standardAdMetaData?.googleAdResponseId,
            adClip.pageType,
            clipKey.type,
            adClip.currentPosition,
            adClip.categories,
            clipFeed.total,
            isUserFeedScreenThrottled(),
            adClip.adIndex,
            clipAnalyticsHolder.properties,
            adClip.standardAdMetaData?.responseInfo?.adSource,
            adClip.standardAdMetaData?.responseInfo?.adUnitId,
        )
    }
}

/**
 * Reloading only clears playback state through clearCacheForPlayableClips.
 */
internal fun ClipListViewModel.reloadClips() {
    clearCacheForPlayableClips()
}

/**
 * Checks whether the custom attributes size differs from the one held in the current state.
 */
internal fun ClipListViewModel.setStateIfChanged(): Boolean =
    state.value.customAttributesEventsSize != userCustomAttributesGetSizeUseCase.countCustomAttributes()

/**
 * Handles clip viewed analytics.
 */
internal fun ClipListViewModel.onClipViewed(clipId: String, clipPosition: Int?) {
    val clipFeed = state.value.clipFeed ?: return
    val clipCollectionSize = clipFeed.analyticsCollectionCount()
    val clip = clipFeed.clips.firstOrNull { it.id == clipId } ?: return
    // An explicit position from the caller wins; a null falls back to the clip's own
    // currentPosition.
    val position = clipPosition ?: clip.currentPosition

    // Track Category Opened Event
    if (clipKey.categoryId != null && !categoryOpenTracked) {
        clipAnalyticsManager.trackCategoryOpened(
            clip,
            position,
            clipKey.collection,
            clipKey.categoryId,
            searchInput,
            openedReason.isDeeplink,
            clipKey.type,
            clipCollectionSize,
            clip.captionEnabled,
            isUserFeedScreenThrottled(),
            clipAnalyticsHolder.properties?.mapValues { it.value.toString() },
        )
        // After this the flag stays true, so later views skip the category event.
        categoryOpenTracked = true
    }

    // Track Ad Opened Event
    if (clip.isAd) {
        state.value.clipFeed?.clips?.filter { !it.isAd }?.let { clips ->
            val previousClipIndex = clips.indexOfLast { cachedPlayableClips.containsKey(it.id) }
            // previousClipIndex is the last non-ad clip whose id is a key in cachedPlayableClips, or -1 when
            // there is none. For non-ad clips [a, b, c] with only a and b in the map, the index is
            // 1 and the section is 2. With none in the map it is 0.
            val sectionId = previousClipIndex + 1
            requestBetweenClipsAds(if (sectionId >= 0) sectionId else 0, false)
        }

        clipAdsAnalyticsManager.trackAdOpened(
            clip.lastViewedNonAdClipId,
            clip.title,
            clip.adId,
            clip.standardAdMetaData?.nativeAd?.nativeAdView
                ?: clip.standardAdMetaData?.bannerAd?.bannerAdView,
            DurationUtils.toMillis(clip.duration),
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
            position,
            clip.categories,
            clipCollectionSize,
            isUserFeedScreenThrottled(),
            clip.adIndex,
            clipAnalyticsHolder.properties,
            clip.standardAdMetaData?.responseInfo?.adSource,
            clip.standardAdMetaData?.responseInfo?.adUnitId,
        )
    } else {
        // Save opened clip ID and update ads opened from
        openedClipId = clipId
        // The ad clips are changed in place, so later trackAdOpened and trackAdClip calls report
        // this clip as the last non-ad clip viewed.
        clipFeed.clips
            .filter { it.isAd }
            .forEach { it.lastViewedNonAdClipId = clipId }

        // Track Clip Opened Event
        val currentState = state.value
        // openedReason is read from the state before the update at the end of this function, so
        // this event still carries the reason the list was opened with.
        clipAnalyticsManager.trackClipOpened(
            clip,
            position,
            currentState.openedReason,
            clipKey.collection,
            searchInput,
            clipKey.type,
            clipCollectionSize,
            clip.captionEnabled,
            isUserFeedScreenThrottled(),
            clipAnalyticsHolder.properties?.mapValues { it.value.toString() },
        )
    }

    // Every view resets the reason to SWIPE, so only the first clip-opened event after an open or
    // refresh carries that open's reason.
    uiState.update { it.copy(openedReason = OpenedReason.SWIPE) }
}

internal fun ClipListViewModel.onClipSeen(clipId: String) {
    // Dismisses the bottom banner ad service's entry for the seen clip id.
    bottomBannerAdService.dispose(clipId)
}

internal fun onFollowingEmptyActionClicked(
    onAction: (Action) -> Unit,
    cta: SettingsTheme.Behavior.Following.EmptyState.EmptyAction
) {
    // Converts the empty-state call to action into an Action. The type goes through
    // ActionType.fromValue, and the sheet height goes through SheetHeight.from.
    onAction(
        Action(
            type = ActionType.fromValue(cta.type?.value),
            url = cta.url,
            text = cta.text,
            playStoreBundleId = cta.playStoreBundleId,
            sheetId = cta.sheetId,
            sheetHeight = SheetHeight.from(cta.sheetHeight),
            sheetTitle = cta.sheetTitle
        )
    )
}

/**
 * These callbacks have empty bodies, so any event passed to them is dropped.
 */
internal fun ignoreAction(action: Action) {
}

internal fun ignoreActionClick(action: Action) {
}

internal fun ignoreIndexedAction(index: Int, action: Action) {
}

internal fun ignoreClipViewed(clipId: String, position: Int?) {
}

internal fun ignoreBounds(rect: Rect?) {
}

internal fun ignoreClipId(clipId: String) {
}

internal fun ignoreProgress(position: Long, duration: Long) {
}

internal fun onClipClicked(clipModel: ClipModel) {
}

internal fun ignorePlaybackStateChange(clipModel: ClipModel, playbackState: PlaybackState) {
}

internal fun onLoadMoreClicked() {
}

internal fun onRetryClicked() {
}

internal fun onCloseClicked() {
}

internal fun noOpCallback() {
}

/**
 * Always returns false, so callers using this as their check never see that more items can be
 * loaded.
 */
internal fun canLoadMore(): Boolean = false

internal fun onPullToRefresh(onRefresh: (OpenedReason) -> Unit) {
    // The refresh callback always receives PULL_TO_REFRESH as the opened reason.
    onRefresh(OpenedReason.PULL_TO_REFRESH)
}

internal fun onFollowToggled(
    onUnfollow: () -> Unit,
    clipKey: ClipKey,
    scope: CoroutineScope,
    onFollowed: () -> Unit
) {
    // onUnfollow runs unconditionally and returns before anything else happens.
    onUnfollow()
    // When the key reports following, onFollowed runs as a coroutine in the given scope. It
    // therefore starts only after onUnfollow has finished, and it does not run if the scope is
    // already cancelled.
    if (clipKey.isFollowing()) {
        scope.launch {
            onFollowed()
        }
    }
}

@Composable
internal fun ClipListState.EmbeddedStateListenerEffects(
    embeddedEventsState: StorytellerEmbeddedClipsState?,
    onEmbeddedEvent: (Boolean) -> Unit
) {
    val isFollowType = !clipKey.isFollowing()
    // remember(clipKey) recreates both flags as false whenever the key changes. They are passed as
    // MutableState so the notifier can write them, and their values are effect keys, so a write
    // restarts the second effect.
    val followTypeStartedLoading: MutableState<Boolean> = remember(clipKey) { mutableStateOf(false) }
    val followTypeIsLoaded: MutableState<Boolean> = remember(clipKey) { mutableStateOf(false) }

    // Keyed only on embeddedEventsState, so it restarts when a new state object arrives, not on
    // every recomposition. Each go-back signal reaches onEmbeddedEvent as false.
    LaunchedEffect(embeddedEventsState) {
        GoBackStateEffect(embeddedEventsState, onEmbeddedEvent).run()
    }

    // A change to any key cancels the running coroutine and launches a new one, so the notifier
    // runs again on each change to loading, refresh, error, feed or flag.
    LaunchedEffect(
        isLoading,
        isRefreshing,
        listState,
        isError,
        clipFeed,
        followTypeStartedLoading.value,
        followTypeIsLoaded.value,
        isFollowType
    ) {
        handleOnDataLoadComplete(
            state = this@EmbeddedStateListenerEffects,
            isActive = isFollowType,
            embeddedState = embeddedEventsState,
            isLoadingTriggered = followTypeStartedLoading,
            isLoadCompleteTriggered = followTypeIsLoaded,
        )
    }
}

/**
 * Reports the clip under the current page with its position, goes back to the first page once a
 * refresh asked for by a category event has finished, and collects the bus events.
 */
@Composable
internal fun ReloadStateEffects(
    isRefreshing: Boolean,
    isError: Boolean,
    isFollowing: Boolean,
    eventBus: EventBus,
    clipKey: ClipKey,
    clipFeed: ClipFeedModel,
    pagerState: PagerState,
    screenState: ClipScreenState,
    onClipChanged: (clipId: String, clipsPosition: Int?) -> Unit,
    onCurrentClipChanged: (Int?) -> Unit,
    onParentReloaded: (OpenedReason) -> Unit,
    onFollowingShown: () -> Unit,
) {
    // The notifier reads these holders inside its effect, so they carry the latest values.
    val refreshingState = remember { mutableStateOf(isRefreshing) }
    val errorState = remember { mutableStateOf(isError) }
    SideEffect {
        refreshingState.value = isRefreshing
        errorState.value = isError
    }
    // Armed by a category event from the bus and cleared once the pager is back on page 0.
    val startFromBeginning: MutableState<Boolean> = remember { mutableStateOf(false) }
    val isListenerReady: MutableState<Boolean> = remember { mutableStateOf(false) }

    handleClipChangeNotifier(isFollowing, pagerState, clipFeed, onClipChanged, refreshingState, errorState)

    handleStartFromBeginningEffect(isRefreshing, pagerState, onCurrentClipChanged, onParentReloaded, startFromBeginning)

    handleClipEventsCollector(
        eventBus,
        isFollowing,
        onFollowingShown,
        clipKey,
        { startFromBeginning.value = it },
        screenState,
        isListenerReady,
    )
}

/**
 * True only when no load or error is pending and the feed has no clips. For example, a failed load
 * with no clips gives false.
 */
internal fun ClipListState.isEmptyFeed() =
    !isLoading && !isError && clipFeed.isEmpty()

/**
 * True during any load. Otherwise, true only for a Following key that is refreshing an empty feed,
 * where the refresh did not start from empty.
 */
internal fun ClipListState.isEmptyFollowing() =
    isLoading || (
            // A following feed that is refreshing while still empty counts as loading
            clipKey.type == ClipKey.Type.Following && isRefreshing && !refreshStartedFromEmpty && clipFeed.isEmpty()
            )

internal fun findClipIndex(
    clipFeed: ClipFeedModel,
    startClipId: String,
    initialClipIndex: Int,
    clipKey: ClipKey,
    isExternalId: Boolean
): Int {
    // An empty feed always yields 0.
    clipFeed.clips.ifEmpty { return 0 }
    val clipIndexFound = when {
        // With five clips, index 3 returns 3 at once and skips the ad adjustment. Index 0 or 5
        // falls through to the search.
        startClipId.isEmpty() && (initialClipIndex > 0 && initialClipIndex < clipFeed.clips.size) -> {
            return initialClipIndex
        }
        else -> clipFeed.clips.indexOfFirst {
            if (clipKey.categoryId == null) {
                if (isExternalId) it.externalId == startClipId else it.id == startClipId
            } else {
                it.id == startClipId
            }
        }.let { if (it == -1) 0 else it }
    }

    // Get clip on index
    val clipFound: ClipModel? = clipFeed.clips.getOrNull(clipIndexFound)

    // Get clip before index
    val prevClipFound: ClipModel? = clipFeed.clips.getOrNull(clipIndexFound - 1)

    // If current clip is related to ad clip and is not ad itself
    // then we should show ad clip first

    val isRelatedAdClipFound = if (null != clipFound && null != prevClipFound) {
        // Example: an ad at 0 with adRelatedId "x" and a non-ad clip with id "x" at 1. A match at
        // 1 returns 0. A match at 0 has no previous clip, so it stays 0.
        !clipFound.isAd && prevClipFound.isAd && prevClipFound.adRelatedId == clipFound.id
    } else false

    return if (isRelatedAdClipFound) {
        clipIndexFound - 1
    } else {
        clipIndexFound
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ClipListSuccessScreen(
    startClipId: String,
    feedKey: ClipKey,
    feedState: ClipListState,
    adMap: Map<String, BottomBannerAdState>,
    shouldPlay: Boolean,
    searchInput: SearchInput?,
    embeddedState: StorytellerEmbeddedClipsState?,
    eventBus: EventBus,
    isLaunchedForConcurrentUse: Boolean,
    isFollowingTab: Boolean,
    initialIndex: Int,
    adConfig: Storyteller.StorytellerClipsAdConfiguration?,
    followCategoriesStatus: FollowCategoryStatusModel?,
    screenState: ClipScreenState,
    onCurrentPageChanged: (Int) -> Unit,
    onPullRefresh: (OpenedReason) -> Unit,
    onLoadMore: () -> Unit,
    onPageSwiped: (Int, Int) -> Unit,
    onCategoryClick: (categoryId: String, clipId: String) -> Unit,
    onPullProgress: (Float) -> Unit,
    onFollowClick: (String) -> Unit,
    onAction: (Action) -> Unit = {},
    onClipAction: (Int, Action) -> Unit = { _, _ -> },
    onSwipedForward: (Int) -> Unit,
    onSwipedBack: (Int) -> Unit,
    onClipApprove: (String, Int?) -> Unit = { _, _ -> },
    onPageAction: (Action) -> Unit = {},
    onStartClipChanged: () -> Unit = {},
    onInteracted: () -> Unit = {},
    onAdVideoCompleted: (Rect) -> Unit = {},
    onAdImpression: (String) -> Unit = {},
    onVisibleItemsChanged: (Long, Long) -> Unit = { _, _ -> },
    onClipViewed: (ClipModel) -> Unit = {},
    onVideoProgress: (ClipModel, PlaybackState) -> Unit = { _, _ -> },
    onAdFinished: (String) -> Unit = {},
    interceptTaps: Boolean = false,
    isScrollDisabled: Boolean = interceptTaps,
    onTap: () -> Unit = {},
) {
    // clipFeed is asserted non-null, so this screen throws if it is composed before the feed
    // exists.
    val clipFeedState = feedState.clipFeed!!
    val clips = clipFeedState.clips
    val clipCount = clips.size

    // Recomputed only when one of these keys changes. The pager below uses the result as its
    // initialPage only when the pager state is first created.
    val startPage = remember(clipFeedState, startClipId, initialIndex, feedKey, isLaunchedForConcurrentUse) {
        findClipIndex(
            clipFeed = clipFeedState,
            startClipId = startClipId,
            initialClipIndex = initialIndex,
            clipKey = feedKey,
            isExternalId = isLaunchedForConcurrentUse,
        )
    }

    // Runs on first composition and again each time startClipId changes.
    LaunchedEffect(startClipId) {
        onStartClipChanged()
    }

    // Pager state for vertical clip scrolling
    val pagerState = rememberPagerState(
        initialPage = startPage,
    ) { clipCount }

    // Page seen on the previous run of the page-change effect, used to tell the swipe direction.
    // It starts at startPage, so the first run fires no swipe callbacks.
    val lastPage = remember { mutableIntStateOf(startPage) }
    val lastClipId = remember { mutableStateOf(clips.getOrNull(startPage)?.id) }
    // Page requested through the reload effects' callback, and cleared whenever the current page
    // changes.
    val pendingPage = remember { mutableStateOf<Int?>(null) }
    val focusNavigator = LocalFocusNavigator.current
    val scrollScope = rememberCoroutineScope()
    // Pre-roll ads that already moved on to their clip, so each advances once.
    val autoAdvancedIds = remember { mutableStateOf(emptySet<String>()) }
    // Pages play, and the current clip is reported, only while the host lets clips play.
    val hostShouldPlay by embeddedState.shouldPlayState().collectAsStateWithLifecycle()

    // Keyed on Unit, so the focus navigator gets the scroll scope and pager state once for the
    // life of this composition.
    LaunchedEffect(Unit) {
        PagerControlsLauncher(focusNavigator, scrollScope, pagerState).invoke(this)
    }

    // Fires for the initial page and after every later change.
    LaunchedEffect(pagerState.currentPage) {
        onCurrentPageChanged(pagerState.currentPage)
    }

    // Reports the clip once the pager has settled on it
    LaunchedEffect(pagerState.isScrollInProgress, pagerState.currentPage, hostShouldPlay) {
        // Both keys restart this effect, so a drag that springs back to the same page reports that
        // clip again when scrolling stops. getOrNull skips an index past the end of the list.
        if (!pagerState.isScrollInProgress && hostShouldPlay) {
            clipFeedState.clips.getOrNull(pagerState.currentPage)?.let { onClipViewed(it) }
        }
    }

    // A pull while scrolling is disabled does not refresh.
    val pullToRefreshState = rememberPullRefreshState(
        refreshing = feedState.isRefreshing,
        onRefresh = { triggerPullToRefresh(isScrollDisabled, onPullRefresh) },
    )

    // The page callback only records the request in pendingPage. A following feed's first event
    // reports the clip on the current page.
    ReloadStateEffects(
        feedState.isRefreshing,
        feedState.isError,
        feedState.isFollowing,
        eventBus,
        feedKey,
        clipFeedState,
        pagerState,
        screenState,
        onClipApprove,
        { page: Int? -> pendingPage.value = page },
        onPullRefresh,
        { clipFeedState.clips.getOrNull(pagerState.currentPage)?.let { onClipViewed(it) } },
    )

    // Forwards the pull progress to the caller each time it changes.
    LaunchedEffect(pullToRefreshState.progress) {
        onPullProgress(pullToRefreshState.progress)
    }

    // Requests the next page of clips when the end of the feed is reached
    LaunchedEffect(feedState.pagingConfig) {
        // snapshotFlow emits the current page now and then on each distinct change. With 10 clips
        // and a page buffer of 2, reaching page 8 (pageCount - 2) calls onLoadMore unless a refresh
        // is running; without a paging config nothing loads. A new pagingConfig restarts the
        // collector, which re-checks the current page.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            val threshold = feedState.pagingConfig?.pageBuffer
            if (threshold != null && page >= pagerState.pageCount - threshold && !feedState.isRefreshing) {
                onLoadMore()
            }
        }
    }

    // The pull gesture is attached only when the feed has no category, this is the following tab,
    // and scrolling is enabled.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .thenIf(feedKey.categoryId == null && isFollowingTab && !isScrollDisabled) {
                Modifier.pullRefresh(pullToRefreshState)
            },
    ) {
        // Example: lastPage 3 and page 4 give onSwipedForward(4) and then onPageSwiped(3, 4),
        // while page 2 would give onSwipedBack(2). When the page equals lastPage, only the
        // bookkeeping below runs.
        LaunchedEffect(pagerState.currentPage) {
            val page = pagerState.currentPage
            val previousPage = lastPage.intValue
            if (page != previousPage) {
                // In tap-intercept mode with user scrolling off, a page change is also reported as
                // a tap.
                if (isScrollDisabled && interceptTaps) onTap()
                if (page > previousPage) onSwipedForward(page) else onSwipedBack(page)
                onPageSwiped(previousPage, page)
            }
            // Written after the callbacks, so they compare against the old page.
            lastPage.intValue = page
            pendingPage.value = null
            lastClipId.value = clipFeedState.clips.getOrNull(page)?.id
        }

        // Vertical scrolling is blocked when the feed holds exactly one clip.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .disableScroll(clipCount == 1, Orientation.Vertical),
        ) {
            // beyondViewportPageCount 0 composes only the visible page. Pages are keyed by clip
            // id, so a page's state follows its clip when the list changes.
            VerticalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxHeight()
                    .then(
                        if (interceptTaps) {
                            // The tap detector is keyed on Unit and is only added in intercept
                            // mode, where every tap on the pager is reported to onTap.
                            Modifier.pointerInput(Unit) {
                                detectTapGestures { onTap() }
                            }
                        } else {
                            Modifier
                        },
                    ),
                beyondViewportPageCount = 0,
                userScrollEnabled = !isScrollDisabled,
                key = { clipFeedState.clips[it].id },
            ) { page ->
                ClipListPage(
                    page,
                    pagerState,
                    pagerState.currentPage == page && shouldPlay && hostShouldPlay,
                    embeddedState,
                    clipFeedState,
                    adMap,
                    feedState,
                    followCategoriesStatus,
                    adConfig,
                    screenState,
                    onCategoryClick,
                    onFollowClick,
                    onAction,
                    onClipAction,
                    onPageAction,
                    searchInput,
                    onInteracted,
                    onAdVideoCompleted,
                    onAdImpression,
                    onVisibleItemsChanged,
                    onVideoProgress,
                    PreRollAutoAdvanceHandler(clipFeedState, pagerState, onAdFinished, scrollScope, autoAdvancedIds, pendingPage),
                )
            }
        }

        // Pull-to-refresh indicator (only outside category feeds and search)
        if (feedKey.categoryId == null && isFollowingTab && searchInput == null) {
            // The indicator's condition checks for no search input, while the gesture's condition
            // checks that scrolling is enabled.
            PullRefreshIndicator(
                refreshing = feedState.isRefreshing,
                state = pullToRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

/**
 * One page of the clip pager: the clip at page, rendered by the single-clip ClipDirection. The
 * bottom banner state is handed on only when both the feed and the ad configuration allow it.
 */
@Composable
private fun ClipListPage(
    page: Int,
    pagerState: PagerState,
    shouldPlay: Boolean,
    embeddedState: StorytellerEmbeddedClipsState?,
    clipFeed: ClipFeedModel,
    adMap: Map<String, BottomBannerAdState>,
    feedState: ClipListState,
    followCategoriesStatus: FollowCategoryStatusModel?,
    adConfig: Storyteller.StorytellerClipsAdConfiguration?,
    screenState: ClipScreenState,
    onCategoryClick: (categoryId: String, clipId: String) -> Unit,
    onFollowClick: (String) -> Unit,
    onAction: (Action) -> Unit,
    onClipAction: (Int, Action) -> Unit,
    onPageAction: (Action) -> Unit,
    searchInput: SearchInput?,
    onInteracted: () -> Unit,
    onAdVideoCompleted: (Rect) -> Unit,
    onAdImpression: (String) -> Unit,
    onVisibleItemsChanged: (Long, Long) -> Unit,
    onVideoProgress: (ClipModel, PlaybackState) -> Unit,
    onPlaybackEnded: (ClipModel) -> Boolean,
) {
    val clip = clipFeed.clips[page]
    val showBottomBanner = clipFeed.showBottomBannerAd && adConfig?.bottomBannerEnabled == true
    ClipDirection(
        clip = clip,
        clipKey = feedState.clipKey,
        snapStatus = shouldPlay,
        isCurrentPage = pagerState.currentPage == page,
        theme = feedState.theme,
        settingsTheme = feedState.settingsTheme,
        modalContentBottomAnchor = feedState.settingsTheme?.behavior?.player?.clips?.modalContentBottomAnchor
            ?: ModalAnchor.VIDEO,
        embeddedClipsState = embeddedState,
        followableCategoriesLimitsHolder = (followCategoriesStatus ?: FollowCategoryStatusModel()).createHolder(clipFeed),
        adState = if (showBottomBanner) adMap[clip.id] else null,
        globalAdMetadata = screenState.properties?.mapValues { it.value.toString() },
        onCategoryNavigate = { categoryId -> onCategoryClick(categoryId, clip.id) },
        onClipViewed = onAdImpression,
        onOpenFollowableCategory = { onFollowClick(clip.id) },
        onPrimaryAction = onAction,
        onActionClicked = onClipAction,
        onFollowableLimitAction = onPageAction,
        searchInput = searchInput,
        pageIndex = page,
        onInteracted = onInteracted,
        onRectReady = onAdVideoCompleted,
        onClipSeek = onVisibleItemsChanged,
        onClipStateChanged = onVideoProgress,
        onClipTick = onPlaybackEnded,
    )
}

/**
 * Most callbacks have no-op defaults, so callers only wire the ones they need. showBanner defaults
 * to whatever showOverlay is.
 */
@Composable
internal fun ClipListScreen(
    startClipId: String,
    clipKey: ClipKey,
    state: ClipListState,
    clipStates: Map<String, BottomBannerAdState>,
    isSelected: Boolean,
    theme: SettingsTheme?,
    searchInput: SearchInput?,
    embeddedState: StorytellerEmbeddedClipsState?,
    eventBus: EventBus,
    isVisible: Boolean,
    useExternalId: Boolean,
    pageIndex: Int,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    followStatus: FollowCategoryStatusModel,
    screenState: ClipScreenState,
    onPageChanged: (Int) -> Unit,
    onRefresh: (OpenedReason) -> Unit,
    onLoadMore: () -> Unit,
    onReset: (isSelected: Boolean) -> Unit,
    onCategoryClick: (categoryId: String, clipId: String) -> Unit,
    onFollowClick: (clipId: String) -> Unit,
    onPullProgress: (Float) -> Unit,
    onPageSwiped: (previousPage: Int, page: Int) -> Unit,
    onIgnoreAction: (action: Action) -> Unit = {},
    onIndexedAction: (index: Int, action: Action) -> Unit = { _, _ -> },
    onPageAction: (action: Action) -> Unit = {},
    onClipPosition: (clipId: String, percent: Int?) -> Unit = { _, _ -> },
    onVisibleBounds: (bounds: Rect) -> Unit = {},
    onClipSeen: (clipId: String) -> Unit = {},
    onDuration: (bufferMs: Long, totalMs: Long) -> Unit = { _, _ -> },
    onClipViewed: (clip: ClipModel) -> Unit = {},
    onClipAd: (clip: ClipModel, playbackState: PlaybackState) -> Unit = { _, _ -> },
    onInteracted: () -> Unit = {},
    onAdFinished: (clipId: String) -> Unit = {},
    showOverlay: Boolean = false,
) {
    // This value is computed on every recomposition and is used as an effect key, so a change in
    // emptiness restarts the collector below.
    val isEmpty = state.isEmptyFeed()

    // The effect is keyed on both the flow and isEmpty, so collection restarts when either
    // changes.
    LaunchedEffect(eventBus.events, isEmpty) {
        eventBus.events.collect {
            // isEmpty is captured when the effect starts. Events arriving while the feed is
            // non-empty are collected but ignored.
            if (isEmpty) {
                onRefresh(OpenedReason.PULL_TO_REFRESH)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Loading, error, empty following and feed states are mutually exclusive
        if (state.isLoading) {
            // The spinner takes its colour from the theme's primary colour.
            ClipLoadingState(Color(state.theme.colors.primary))
        } else if (state.isError) {
            // This collector exists only while the error branch is composed. It refreshes on every
            // bus event, whatever isEmpty is, and runs alongside the collector above.
            LaunchedEffect(eventBus.events) {
                eventBus.events.collect {
                    onRefresh(OpenedReason.PULL_TO_REFRESH)
                }
            }
            // A retry from the error view refreshes just like bus-driven refreshes.
            ClipRefreshButton(true) { onRefresh(OpenedReason.PULL_TO_REFRESH) }
        } else if (state.isFollowing && state.clipFeed.isEmpty()) {
            // When the caller passes a theme, that theme is used and the state's theme becomes the
            // override. For example, theme = T gives (T, state.settingsTheme), while theme = null
            // gives (state.settingsTheme, null).
            val emptyTheme = theme ?: state.settingsTheme
            val overrideTheme = if (theme != null) state.settingsTheme else null
            // This runs once when the empty following screen appears and again whenever isSelected
            // changes.
            LaunchedEffect(isSelected) {
                onReset(isSelected)
            }
            // An empty-state call to action is turned into an Action for onIgnoreAction.
            EmptyContentScreen(
                Modifier,
                state.theme.buttons,
                { emptyAction: SettingsTheme.Behavior.Following.EmptyState.EmptyAction ->
                    onFollowingEmptyActionClicked(onIgnoreAction, emptyAction)
                },
                emptyTheme,
                overrideTheme,
            )
        } else if (state.clipFeed.isNotEmpty()) {
            // theme is not forwarded here; the pager reads the state's own themes.
            ClipListSuccessScreen(
                startClipId = startClipId,
                feedKey = clipKey,
                feedState = state,
                adMap = clipStates,
                shouldPlay = isVisible,
                searchInput = searchInput,
                embeddedState = embeddedState,
                eventBus = eventBus,
                isLaunchedForConcurrentUse = useExternalId,
                isFollowingTab = showOverlay,
                initialIndex = pageIndex,
                adConfig = adConfiguration,
                followCategoriesStatus = followStatus,
                screenState = screenState,
                onCurrentPageChanged = onPageChanged,
                onPullRefresh = onRefresh,
                onLoadMore = onLoadMore,
                onPageSwiped = onPageSwiped,
                onCategoryClick = onCategoryClick,
                onPullProgress = onPullProgress,
                onFollowClick = onFollowClick,
                onAction = onIgnoreAction,
                onClipAction = onIndexedAction,
                onSwipedForward = {},
                onSwipedBack = {},
                onClipApprove = onClipPosition,
                onPageAction = onPageAction,
                onInteracted = onInteracted,
                onAdVideoCompleted = onVisibleBounds,
                onAdImpression = onClipSeen,
                onVisibleItemsChanged = onDuration,
                onClipViewed = onClipViewed,
                onVideoProgress = onClipAd,
                onAdFinished = onAdFinished,
            )
        }
    }
}

/**
 * Most callbacks default to no-ops, and isNext takes the value of isResume unless it is passed
 * separately. A non-null embeddedClipsState supplies the ad configuration used for the component, the
 * view model key and the screen.
 */
@Composable
internal fun ClipListDirection(
    startClipId: String,
    clipKey: ClipKey,
    input: SearchInput?,
    showDismissButton: Boolean,
    addNavBarSpacer: Boolean,
    clipFeedModel: ClipFeedModel?,
    settingsTheme: SettingsTheme? = null,
    theme: UiTheme.Theme?,
    embeddedClipsState: StorytellerEmbeddedClipsState?,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration = Storyteller.StorytellerClipsAdConfiguration(),
    eventBus: EventBus,
    showCategories: Boolean,
    useExternalId: Boolean,
    shouldShow: Boolean,
    openedReason: OpenedReason,
    followCategoryStatusModel: FollowCategoryStatusModel,
    clipAnalyticsHolder: ClipScreenState,
    onCategoryNavigate: (ClipKey, String, String) -> Unit,
    onUpdatePullToRefreshProgress: (Float) -> Unit,
    onOpenFollowableCategory: (ClipKey) -> Unit,
    onUpdateCurrentClip: (ClipModel) -> Unit,
    onClickAction: (Action) -> Unit,
    onBackPressed: (Boolean) -> Unit,
    pageIndex: Int = 0,
    onPageChange: (page: Int) -> Unit = {},
    onClose: () -> Unit = {},
    toggle: Boolean = false,
    onToggle: (Boolean) -> Unit = {},
    onThemeUpdate: (SettingsTheme) -> Unit = {},
    onBoundsChanged: (Rect) -> Unit = {},
    onClipClick: (ClipModel) -> Unit = {},
    onClipAction: (ClipModel, PlaybackState) -> Unit = { _, _ -> },
    isResume: Boolean = false,
    isNext: Boolean = isResume,
    onRetry: () -> Unit = {},
) {
    // The embedded state's ad settings win over the passed-in ones.
    val adConfig = embeddedClipsState?.adConfiguration ?: adConfiguration
    // The view model is keyed by clip key and ad settings, so changing either creates a new one.
    val scopeKey = clipKey.key() + ':' + adConfig.preRollEnabled + ':' + adConfig.bottomBannerEnabled
    // The component is remembered against the pair of clip key and ad configuration. Inputs such
    // as startClipId or shouldShow are read only when it is first built, so changing them alone
    // keeps the existing component.
    val component = rememberComponent(clipKey.key() to adConfig) { dependencies ->
        createClipsComponent(
            startClipId,
            clipKey,
            clipFeedModel,
            input,
            theme,
            shouldShow,
            openedReason,
            clipAnalyticsHolder,
            adConfig,
            dependencies,
        )
    }
    // For a clip key of abc with pre-roll on and banner off, the key is abc:true:false. A
    // different key or a toggled flag therefore yields a separate view model built from the
    // current component.
    val viewModel: ClipListViewModel = viewModel(key = scopeKey, factory = ClipListViewModelFactory(component))
    // Both flows are collected only while the lifecycle is at least started, so updates pause in
    // the background.
    val feedUiStateHolder = viewModel.state.collectAsStateWithLifecycle()
    val feedUiState by feedUiStateHolder
    val bannerState by viewModel.bottomBannerAds.collectAsStateWithLifecycle()
    // The raw lifecycle state is collected without that gating, so every state change, including
    // dropping below started, reaches the effect below.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Relaunches whenever the instance, either layout flag or the lifecycle state changes, so the
    // view model sees the latest combination. The screen counts as resumed only when
    // addNavBarSpacer is set and the lifecycle is resumed.
    LaunchedEffect(viewModel, showDismissButton, addNavBarSpacer, lifecycleState) {
        viewModel.onScreenVisibilityChanged(
            showDismissButton,
            addNavBarSpacer && lifecycleState.isAtLeast(Lifecycle.State.RESUMED),
        )
    }
    // Keyed on the view model, so the timer stops both when this composable leaves and when a new
    // key replaces the instance.
    DisposableEffect(viewModel) {
        onDispose { viewModel.stopViewTimer() }
    }
    // Pushes the value once on entry and again each time it changes; the openedReason effect below
    // works the same way. A null theme leaves the state's theme as it is.
    LaunchedEffect(theme) {
        if (theme != null) {
            viewModel.uiState.update { state -> if (state.theme == theme) state else state.copy(theme = theme) }
        }
    }
    LaunchedEffect(openedReason) {
        viewModel.uiState.update { it.copy(openedReason = openedReason) }
    }
    // A null theme is skipped, so the host hears about the theme only once one exists and then on
    // each change.
    LaunchedEffect(feedUiState.settingsTheme) {
        feedUiState.settingsTheme?.let { onThemeUpdate(it) }
    }
    feedUiState.EmbeddedStateListenerEffects(embeddedClipsState, onBackPressed)
    // The view timer runs while the screen is resumed.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.startViewTimer()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        viewModel.stopViewTimer()
    }
    // Keyed on Unit, so the screen is reported hidden once when this composable leaves
    // composition, not when the view model is swapped.
    DisposableEffect(Unit) {
        viewModel.createClipListDisposableResult(this)
    }
    // The current clip goes into the view model and the screen state before the caller hears of
    // it.
    val onCurrentClip: (ClipModel?) -> Unit = { clip ->
        viewModel.updateCurrentClip(
            { current -> current?.let(onUpdateCurrentClip) },
            onToggle,
            clipAnalyticsHolder,
            clipKey,
            input,
            feedUiStateHolder,
            clip,
        )
    }
    ClipListScreen(
        startClipId = startClipId,
        clipKey = clipKey,
        state = feedUiState,
        clipStates = bannerState,
        isSelected = addNavBarSpacer,
        theme = settingsTheme,
        searchInput = input,
        embeddedState = embeddedClipsState,
        eventBus = eventBus,
        isVisible = showDismissButton,
        useExternalId = useExternalId,
        pageIndex = pageIndex,
        adConfiguration = adConfig,
        followStatus = followCategoryStatusModel,
        screenState = clipAnalyticsHolder,
        onPageChanged = onPageChange,
        onRefresh = viewModel::requestFeed,
        onLoadMore = { viewModel.fetchMoreClips(isFirstFeedRequest = false) },
        onReset = { selected -> if (selected) onCurrentClip(null) },
        // Navigation is skipped for the category already shown; the host gets the key, the clip id
        // and the category id.
        onCategoryClick = { categoryId, clipId ->
            navigateToCategory(clipKey, { _, navClipId, navCategoryId -> onCategoryNavigate(clipKey, navClipId, navCategoryId) }, categoryId, clipId)
        },
        onFollowClick = { onOpenFollowableCategory(clipKey) },
        onPullProgress = onUpdatePullToRefreshProgress,
        onPageSwiped = { previous, page ->
            // The clip left behind is reported as viewed on a forward swipe and as skipped on a
            // backward one.
            val previousClipId = feedUiState.clipFeed?.clips?.getOrNull(previous)?.id
            if (previousClipId != null) {
                if (page > previous) viewModel.trackPreviousClipViewed(previousClipId)
                else viewModel.trackPreviousClipSkipped(previousClipId)
            }
        },
        onIgnoreAction = { action -> trackActionClick(onClickAction, viewModel, action) },
        onIndexedAction = { index, action -> trackSecondaryActionClick(onClickAction, viewModel, index, action) },
        onPageAction = onClickAction,
        onClipPosition = { clipId, position -> viewModel.onClipViewed(clipId, position) },
        onVisibleBounds = onBoundsChanged,
        onClipSeen = { clipId -> viewModel.markClipViewed(clipId) },
        onClipViewed = onCurrentClip,
        onClipAd = onClipAction,
        onAdFinished = { clipId -> viewModel.reportAdClip(clipId) },
        showOverlay = toggle,
    )
}
