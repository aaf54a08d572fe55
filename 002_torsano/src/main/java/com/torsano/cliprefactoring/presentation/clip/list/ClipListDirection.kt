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
import com.torsano.cliprefactoring.presentation.clip.components.ClipsErrorContent
import com.torsano.cliprefactoring.presentation.clip.components.ClipsLoadingIndicator
import com.torsano.cliprefactoring.presentation.clip.single.ClipAdAction
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.bottomsheet.SheetHeight
import com.torsano.ui.common.asNullableInt
import com.torsano.ui.common.convert
import com.torsano.ui.common.disableScroll
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.components.clips.EmptyContentScreen
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.FocusNavigatorLocal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow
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
        clipAdsAnalyticsManager.trackAdClip(
            lastViewedNonAdClipId = adClip.lastViewedNonAdClipId,
            adCaption = adClip.title,
            adId = adClip.adId,
            nativeAdView = adClip.standardAdMetaData?.nativeAd?.nativeAdView
                ?: adClip.standardAdMetaData?.bannerAd?.bannerAdView,
            adDuration = adClip.duration.convert(),
            hasPrimaryAction = adClip.primaryAction != null,
            actionType = adClip.primaryAction?.type?.name,
            actionText = adClip.primaryAction?.text,
            actionUrl = adClip.primaryAction?.url,
            collection = clipKey.collection,
            searchInput = searchInput,
            adFormat = adClip.standardAdMetaData?.adFormat,
            googleResponseId = adClip.standardAdMetaData?.googleAdResponseId,
            pageType = adClip.pageType,
            clipCollectionType = clipKey.type,
            openedIndex = adClip.currentPosition,
            clipCategories = adClip.categories,
            collectionSize = clipFeed.total,
            audioFocus = isUserFeedScreenThrottled(),
            adIndex = adClip.adIndex,
            clipAnalyticsManagerProperties = clipAnalyticsHolder.properties,
            responseInfoSource = adClip.standardAdMetaData?.responseInfo?.adSource,
            adUnitId = adClip.standardAdMetaData?.responseInfo?.adUnitId
        )
    }
}

/**
 * Reloading only clears playback state through clearPlaybackState.
 */
internal fun ClipListViewModel.reloadClips() {
    clearPlaybackState()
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
            clip = clip,
            position = position,
            collection = clipKey.collection,
            categoryId = clipKey.categoryId,
            searchInput = searchInput,
            isDeeplink = openedReason.isDeeplink(),
            collectionType = clipKey.type,
            collectionSize = clipCollectionSize,
            hasCaption = clip.captionEnabled,
            audioFocus = isUserFeedScreenThrottled(),
            streamProperties = clipAnalyticsHolder.properties
        )
        // After this the flag stays true, so later views skip the category event.
        categoryOpenTracked = true
    }

    // Track Ad Opened Event
    if (clip.isAd) {
        state.value.clipFeed?.clips?.filter { !it.isAd }?.let { clips ->
            val previousClipIndex = clips.indexOfLast { clipsById.containsKey(it.id) }
            // previousClipIndex is the last non-ad clip whose id is a key in clipsById, or -1 when
            // there is none. For non-ad clips [a, b, c] with only a and b in the map, the index is
            // 1 and the section is 2. With none in the map it is 0.
            val sectionId = previousClipIndex + 1
            scheduleNextAdPreload(if (sectionId >= 0) sectionId else 0, false)
        }

        clipAdsAnalyticsManager.trackAdOpened(
            lastViewedNonAdClipId = clip.lastViewedNonAdClipId,
            adCaption = clip.title,
            adId = clip.adId,
            nativeAdView = clip.standardAdMetaData?.nativeAd?.nativeAdView
                ?: clip.standardAdMetaData?.bannerAd?.bannerAdView,
            adDuration = clip.duration.convert(),
            hasPrimaryAction = clip.primaryAction != null,
            actionType = clip.primaryAction?.type?.name,
            actionText = clip.primaryAction?.text,
            actionUrl = clip.primaryAction?.url,
            collection = clipKey.collection,
            trackingPixels = clip.trackingPixels,
            searchInput = searchInput,
            adFormat = clip.standardAdMetaData?.adFormat,
            googleResponseId = clip.standardAdMetaData?.googleAdResponseId,
            pageType = clip.pageType,
            clipCollectionType = clipKey.type,
            openedIndex = position,
            clipCategories = clip.categories,
            collectionSize = clipCollectionSize,
            audioFocus = isUserFeedScreenThrottled(),
            adIndex = clip.adIndex,
            clipAnalyticsManagerProperties = clipAnalyticsHolder.properties,
            responseInfoSource = clip.standardAdMetaData?.responseInfo?.adSource,
            adUnitId = clip.standardAdMetaData?.responseInfo?.adUnitId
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
            clip = clip,
            position = position,
            openedReason = currentState.openedReason,
            collection = clipKey.collection,
            searchInput = searchInput,
            collectionType = clipKey.type,
            collectionSize = clipCollectionSize,
            hasCaption = clip.captionEnabled,
            audioFocus = isUserFeedScreenThrottled(),
            streamProperties = clipAnalyticsHolder.properties
        )
    }

    // Every view resets the reason to SWIPE, so only the first clip-opened event after an open or
    // refresh carries that open's reason.
    uiState.update { it.copy(openedReason = OpenedReason.SWIPE) }
}

internal fun ClipListViewModel.onClipSeen(clipId: String) {
    // Dismisses the bottom banner ad service's entry for the seen clip id.
    bottomBannerAdService.dismiss(clipId)
}

internal fun onFollowingEmptyActionClicked(
    onAction: (Action) -> Unit,
    cta: SettingsTheme.Behavior.Following.EmptyState.EmptyAction
) {
    // Converts the empty-state call to action into an Action. The type goes through
    // ActionType.fromValue, and the sheet height goes through asNullableInt and then
    // SheetHeight.from.
    onAction(
        Action(
            type = ActionType.fromValue(cta.type?.value),
            url = cta.url,
            text = cta.text,
            playStoreBundleId = cta.playStoreBundleId,
            sheetId = cta.sheetId,
            sheetHeight = SheetHeight.from(cta.sheetHeight.asNullableInt()),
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
    if (clipKey.isFollowing) {
        scope.launch {
            onFollowed()
        }
    }
}

@Composable
internal fun ClipListState.EmbeddedStateListenerEffects(
    embeddedEventsState: StorytellerEmbeddedClipsState,
    onEmbeddedEvent: (StorytellerEmbeddedClipsEvent) -> Unit
) {
    val isFollowType = !clipKey.isFollowing()
    // remember(clipKey) recreates both flags as false whenever the key changes. They are passed as
    // MutableState so the notifier can write them, and their values are effect keys, so a write
    // restarts the second effect.
    val followTypeStartedLoading: MutableState<Boolean> = remember(clipKey) { mutableStateOf(false) }
    val followTypeIsLoaded: MutableState<Boolean> = remember(clipKey) { mutableStateOf(false) }

    // Keyed only on embeddedEventsState, so it restarts when a new state object arrives, not on
    // every recomposition.
    LaunchedEffect(embeddedEventsState) {
        com.torsano.cliprefactoring.presentation.clip.list.GoBackStateEffect(onEmbeddedEvent)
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
        com.torsano.cliprefactoring.presentation.clip.list.LoadStateNotifier(
            clipListState = this@EmbeddedStateListenerEffects,
            isFollowType = isFollowType,
            followTypeStartedLoading = followTypeStartedLoading,
            followTypeIsLoaded = followTypeIsLoaded,
        )
    }
}

@Composable
internal fun ReloadStateEffects(
    isActive: Boolean,
    eventBus: EventBus,
    clipKey: ClipKey,
    clipFeed: ClipFeedModel,
    pagerState: PagerState,
    screenState: ClipScreenState,
    onClipChanged: (ClipModel) -> Unit,
    onEventHandled: (ClipEvent?) -> Unit,
    onClipAction: (clip: ClipModel, PlaybackState) -> Unit,
    onIndexChanged: (Int) -> Unit = {},
    isActiveCollection: Boolean = false,
    onEmpty: () -> Unit = {},
) {
    // Remembered without a key and shared by all three effects. Its value keys the first two
    // effects, so flipping it restarts them even when the current page is unchanged.
    val pageChangedPing: MutableState<Boolean> = remember { mutableStateOf(false) }

    LaunchedEffect(isActive, pagerState.currentPage, screenState.flagState.value, pageChangedPing.value) {
        com.torsano.cliprefactoring.presentation.clip.list.ClipChangeNotifier(
            isActive = isActive,
            pagerState = pagerState,
            clipFeed = clipFeed,
            onClipAction = onClipAction,
            pageChangedPing = pageChangedPing,
        )
    }

    LaunchedEffect(isActive, pagerState.currentPage, pageChangedPing.value) {
        com.torsano.cliprefactoring.presentation.clip.list.PageResetEffect(
            isActive = isActive,
            onIndexChanged = onIndexChanged,
            onClipChanged = onClipChanged,
            pagerState = pagerState,
            pageChangedPing = pageChangedPing,
        )
    }

    // isActiveCollection is passed on as isActive, and the collector restarts on every page
    // change.
    LaunchedEffect(eventBus.events.asSharedFlow(), pagerState.currentPage, isActiveCollection) {
        com.torsano.cliprefactoring.presentation.clip.list.ClipEventsCollector(
            isActive = isActiveCollection,
            eventBus = eventBus,
            onEmpty = onEmpty,
            onEventHandled = onEventHandled,
            pageChangedPing = pageChangedPing,
            clipKey = clipKey,
        )
    }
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
                it.id != startClipId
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
    adMap: Map<String, Any?>,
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
    onPullRefresh: (Boolean) -> Unit,
    onLoadMore: () -> Unit,
    onPageSwiped: (Int, Int) -> Unit,
    onClipClick: (ClipModel, Int) -> Unit,
    onCategoryClick: (String) -> Unit,
    onPullProgress: (Float) -> Unit,
    onFollowClick: (String) -> Unit,
    onPlaybackError: (ClipModel) -> Unit,
    onOverlayAction: (Action) -> Unit,
    onAction: (Action) -> Unit = {},
    onClipAction: (Int, Action) -> Unit = { _, _ -> },
    onSwipedForward: (Int) -> Unit,
    onSwipedBack: (Int) -> Unit,
    onShareClick: (ClipModel) -> Unit,
    onClipApprove: (String, Int?) -> Unit = { _, _ -> },
    onPageAction: (Action) -> Unit = {},
    onStartClipChanged: () -> Unit = {},
    onInteracted: () -> Unit = {},
    onAdVideoCompleted: (Rect) -> Unit = {},
    onAdImpression: (String) -> Unit = {},
    onVisibleItemsChanged: (Long, Long) -> Unit = { _, _ -> },
    onClipViewed: (ClipModel) -> Unit = {},
    onVideoProgress: (ClipModel, PlaybackState) -> Unit = { _, _ -> },
    interceptTaps: Boolean = false,
    isScrollDisabled: Boolean = interceptTaps,
    onTap: () -> Unit = {},
) {
    // mainState is asserted non-null, so this screen throws if it is composed before the feed's
    // main state exists.
    val clipFeedState = feedState.mainState!!
    val clips = clipFeedState.clips
    val clipCount = clips.size

    // Recomputed only when one of these keys changes. The pager below uses the result as its
    // initialPage only when the pager state is first created.
    val startPage = remember(clipFeedState, startClipId, initialIndex, feedKey, isLaunchedForConcurrentUse) {
        findClipIndex(
            feedModel = clipFeedState,
            startClipId = startClipId,
            initialIndex = initialIndex,
            feedKey = feedKey,
            isFollowingTab = isLaunchedForConcurrentUse,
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
    // Page requested through the overlay's callback, and cleared whenever the current page
    // changes; every ClipListPage receives it.
    val pendingPage = remember { mutableStateOf<Int?>(null) }
    // Shared set handed to every ClipListPage; it is only created empty here.
    val viewedClipIds = remember { mutableStateOf<Set<String?>>(emptySet()) }
    val focusNavigator = FocusNavigatorLocal.current
    val scrollScope = rememberCoroutineScope()

    // Keyed on Unit, so the focus navigator gets the scroll scope and pager state once for the
    // life of this composition.
    LaunchedEffect(Unit) {
        focusNavigator.register(scrollScope, pagerState)
    }

    // Fires for the initial page and after every later change.
    LaunchedEffect(pagerState.currentPage) {
        onCurrentPageChanged(pagerState.currentPage)
    }

    // Reports the clip once the pager has settled on it
    LaunchedEffect(pagerState.isScrollInProgress, pagerState.currentPage) {
        // Both keys restart this effect, so a drag that springs back to the same page reports that
        // clip again when scrolling stops. getOrNull skips an index past the end of the list.
        if (!pagerState.isScrollInProgress) {
            clipFeedState.clips.getOrNull(pagerState.currentPage)?.let { onClipViewed(it) }
        }
    }

    // Whether scrolling is disabled is passed to the refresh callback.
    val pullToRefreshState = rememberPullRefreshState(
        refreshing = feedState.isRefreshing,
        onRefresh = { onPullRefresh(isScrollDisabled) },
    )

    // The page callback only records the request in pendingPage. The tap callback calls onTap only
    // when interceptTaps is set.
    ClipListOverlay(
        feedState.isRefreshing,
        eventBus,
        feedKey,
        clipFeedState,
        pagerState,
        screenState,
        onPullRefresh,
        onOverlayAction,
        onClipApprove,
        { page: Int -> pendingPage.value = page },
        isScrollDisabled,
        { if (interceptTaps) onTap() },
    )

    // Forwards the pull progress to the caller each time it changes.
    LaunchedEffect(pullToRefreshState.progress) {
        onPullProgress(pullToRefreshState.progress)
    }

    // Requests the next page of clips when the end of the feed is reached
    LaunchedEffect(feedState.pagingConfig) {
        // snapshotFlow emits the current page now and then on each distinct change. With 10 clips,
        // reaching page 9 (pageCount - 1) calls onLoadMore unless a refresh is running. A new
        // pagingConfig restarts the collector, which re-checks the current page.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (page >= pagerState.pageCount - 1 && !feedState.isRefreshing) {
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
                it.pullRefresh(pullToRefreshState)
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
                    shouldPlay,
                    embeddedState,
                    clipFeedState,
                    onPlaybackError,
                    adMap,
                    feedState,
                    followCategoriesStatus,
                    adConfig,
                    screenState,
                    onClipClick,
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
                    onShareClick,
                    scrollScope,
                    viewedClipIds,
                    pendingPage,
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
 * Most callbacks have no-op defaults, so callers only wire the ones they need. showBanner defaults
 * to whatever showOverlay is.
 */
@Composable
internal fun ClipListScreen(
    startClipId: String,
    clipKey: ClipKey,
    state: ClipListState,
    clipStates: Map<String, Any>,
    isSelected: Boolean,
    theme: SettingsTheme?,
    searchInput: SearchInput,
    embeddedState: StorytellerEmbeddedClipsState,
    eventBus: EventBus,
    isVisible: Boolean,
    isActive: Boolean,
    pageIndex: Int,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    followStatus: FollowCategoryStatusModel,
    screenState: ClipScreenState,
    onAction: (action: String?) -> Unit,
    onRefresh: (requestId: String?) -> Unit,
    onRetry: () -> Unit,
    onFollow: (clipKey: ClipKey, isFollow: Boolean) -> Unit,
    onFollowingToggle: (clipKey: ClipKey, newValue: Boolean) -> Unit,
    onSearch: (input: String) -> Unit,
    onSearchChanged: (newText: String) -> Unit,
    onCategoryClick: (selectedKey: String) -> Unit,
    onReset: (isSelected: Boolean) -> Unit,
    onIgnoreAction: (action: Action) -> Unit = {},
    onIndexedAction: (index: Int, action: Action) -> Unit = { _, _ -> },
    onClipTapped: (clipId: String) -> Unit,
    onPageSettled: (clipId: String) -> Unit,
    onClipFocused: (clipId: String) -> Unit,
    onClipEnded: (clipId: String) -> Unit,
    onActionClick: (action: Action) -> Unit = {},
    onRetryClick: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onClose: () -> Unit = {},
    canLoadMoreFlag: () -> Boolean = { false },
    hasMore: Boolean = false,
    onClipPosition: (clipId: String, percent: Int?) -> Unit = { _, _ -> },
    onVisibleBounds: (bounds: Rect) -> Unit = {},
    onClipSelected: (clipId: String) -> Unit = {},
    onDuration: (bufferMs: Long, totalMs: Long) -> Unit = { _, _ -> },
    onClipClick: (clip: ClipModel) -> Unit = {},
    onClipAd: (clip: ClipModel, action: ClipAdAction) -> Unit = { _, _ -> },
    showOverlay: Boolean = false,
    showBanner: Boolean = showOverlay,
    onBackPressed: () -> Unit = {},
) {
    // This value is computed on every recomposition and is used as an effect key, so a change in
    // emptiness restarts the collector below.
    val isEmpty = isEmptyFeed(state)

    // The effect is keyed on both the flow and isEmpty, so collection restarts when either
    // changes.
    LaunchedEffect(eventBus.events.asSharedFlow(), isEmpty) {
        eventBus.events.collect {
            // isEmpty is captured when the effect starts. Events arriving while the feed is
            // non-empty are collected but ignored.
            if (isEmpty) {
                onRefresh(null)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Loading, error, empty following and feed states are mutually exclusive
        if (isLoading(state)) {
            // The spinner takes its colour from the theme's primary colour.
            ClipsLoadingIndicator(Color(state.theme.colors.primary))
        } else if (state.isError()) {
            // This collector exists only while the error branch is composed. It refreshes on every
            // bus event, whatever isEmpty is, and runs alongside the collector above.
            LaunchedEffect(eventBus.events.asSharedFlow()) {
                eventBus.events.collect {
                    onRefresh(null)
                }
            }
            // A retry from the error view refreshes with a null request id, just like bus-driven
            // refreshes.
            ClipsErrorContent(true, { onRefresh(null) })
        } else if (state.isFollowing() && state.clipFeed.isEmpty()) {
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
            // An empty-state action is forwarded to onIgnoreAction only when its action is
            // non-null. Otherwise the tap does nothing.
            EmptyContentScreen(
                Modifier,
                state.theme.buttons,
                { emptyAction: SettingsTheme.Behavior.Following.EmptyState.EmptyAction ->
                    emptyAction.action?.let(onIgnoreAction)
                },
                emptyTheme,
                overrideTheme,
            )
        } else if (state.clipFeed.isNotEmpty()) {
            // Coroutines launched from this scope are cancelled when the feed branch leaves
            // composition.
            val scope = rememberCoroutineScope()
            // This runs on entry and on every change of hasMore. Only a true value acts: it loads
            // more when canLoadMoreFlag() allows, otherwise it refreshes. A change from true to
            // false does nothing.
            LaunchedEffect(hasMore) {
                if (!hasMore) return@LaunchedEffect
                if (canLoadMoreFlag()) onLoadMore() else onRefresh(null)
            }
            // Pull-to-refresh always calls onClose before starting the load. The load runs in the
            // composition scope, so it starts only after onClose returns.
            val onPullToRefresh: () -> Unit = {
                onClose()
                scope.launch {
                    onLoadMore()
                }
            }
            // theme is not forwarded here, and the pull-to-refresh lambda is passed in place of
            // the raw onLoadMore.
            clipsListScreenWithoutTheme(
                startClipId,
                clipKey,
                state,
                clipStates,
                isSelected,
                searchInput,
                embeddedState,
                eventBus,
                isVisible,
                isActive,
                pageIndex,
                adConfiguration,
                followStatus,
                screenState,
                onAction,
                onRefresh,
                onRetry,
                onFollow,
                onFollowingToggle,
                onSearch,
                onSearchChanged,
                onCategoryClick,
                onReset,
                onClipTapped,
                onIgnoreAction,
                onIndexedAction,
                onPageSettled,
                onClipFocused,
                onClipEnded,
                onClipPosition,
                onActionClick,
                onRetryClick,
                onPullToRefresh,
                onVisibleBounds,
                onClipSelected,
                onDuration,
                onClipClick,
                onClipAd,
                showOverlay,
                showBanner,
                onBackPressed,
            )
        }
    }
}

/**
 * Most callbacks default to no-ops, and isNext takes the value of isResume unless it is passed
 * separately. A non-null vodFeedState supplies the ad configuration used for the component, the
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
    feedState: SettingsTheme? = null,
    rngTraceParams: UiTheme.Theme?,
    vodFeedState: StorytellerEmbeddedClipsState?,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration = Storyteller.StorytellerClipsAdConfiguration(),
    clipStateHolder: EventBus,
    previousPage: Boolean,
    nextPage: Boolean,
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
    wrapped: Int = 0,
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
    val adConfig = vodFeedState?.adConfiguration ?: adConfiguration
    // The view model is keyed by clip key and ad settings, so changing either creates a new one.
    val scopeKey = clipKey.key() + ':' + adConfig.preRollEnabled + ':' + adConfig.bottomBannerEnabled
    // The component is remembered against the pair of clip key and ad configuration. Inputs such
    // as startClipId or shouldShow are read only when it is first built, so changing them alone
    // keeps the existing component.
    val component = rememberComponent(clipKey.key() to adConfig) { dependencies ->
        dependencies.clipListComponent(
            startClipId,
            clipKey,
            clipFeedModel,
            input,
            rngTraceParams,
            shouldShow,
            openedReason,
            clipAnalyticsHolder,
            adConfig,
        )
    }
    // For a clip key of abc with pre-roll on and banner off, the key is abc:true:false. A
    // different key or a toggled flag therefore yields a separate view model built from the
    // current component.
    val viewModel: ClipListViewModel = viewModel(key = scopeKey, factory = ClipListViewModelFactory(component))
    // Both flows are collected only while the lifecycle is at least started, so updates pause in
    // the background.
    val feedUiState by viewModel.state.collectAsStateWithLifecycle()
    val bannerState by viewModel.bottomBannerAds.collectAsStateWithLifecycle()
    // The raw lifecycle state is collected without that gating, so every state change, including
    // dropping below started, reaches the effect below.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Relaunches whenever the instance, either layout flag or the lifecycle state changes, so the
    // view model sees the latest combination.
    LaunchedEffect(viewModel, showDismissButton, addNavBarSpacer, lifecycleState) {
        viewModel.updateVisibility(showDismissButton, addNavBarSpacer, lifecycleState)
    }
    // Keyed on the view model, so the timer stops both when this composable leaves and when a new
    // key replaces the instance.
    DisposableEffect(viewModel) {
        onDispose { viewModel.stopViewTimer() }
    }
    // Pushes the value once on entry and again each time it changes; the openedReason effect below
    // works the same way.
    LaunchedEffect(rngTraceParams) {
        viewModel.setFeedState(rngTraceParams)
    }
    LaunchedEffect(openedReason) {
        viewModel.setOpenedReason(openedReason)
    }
    // A null theme is skipped, so the host hears about the theme only once one exists and then on
    // each change.
    LaunchedEffect(feedUiState.settingsTheme) {
        feedUiState.settingsTheme?.let { onThemeUpdate(it) }
    }
    ClipListBackHandler(feedUiState, vodFeedState, onBackPressed)
    // Resume and pause are reported as discrete events, separately from the state flow above that
    // drives visibility.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onResume()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        viewModel.onPause()
    }
    // Keyed on Unit, so onScreenDisposed runs once when this composable leaves composition, not
    // when the view model is swapped.
    DisposableEffect(Unit) {
        onDispose { viewModel.onScreenDisposed() }
    }
    // Arguments up to onClipOpened are positional, so their order must match ClipListScreen's
    // parameters. The current-clip handler passes along the feedUiState read in this composition.
    ClipListScreen(
        startClipId,
        clipKey,
        feedUiState,
        bannerState,
        addNavBarSpacer,
        feedState,
        input,
        vodFeedState,
        clipStateHolder,
        previousPage,
        nextPage,
        wrapped,
        adConfig,
        followCategoryStatusModel,
        clipAnalyticsHolder,
        onPageChange,
        { reason -> viewModel.setOpenedReason(reason) },
        { viewModel.fetchMoreClips(isFirstFeedRequest = false) },
        { previous, current -> viewModel.onClipReplaced(previous, current) },
        { categoryId, categoryName -> onCategoryNavigate(clipKey, categoryId, categoryName) },
        { clipId -> viewModel.onShareClicked(clipId) },
        onUpdatePullToRefreshProgress,
        onOpenFollowableCategory,
        { clip ->
            viewModel.onCurrentClipChanged(
                clip,
                onUpdateCurrentClip,
                onToggle,
                clipAnalyticsHolder,
                clipKey,
                input,
                feedUiState,
            )
        },
        { action -> viewModel.onActionClicked(action, onClickAction) },
        { index, action -> viewModel.onActionClicked(index, action, onClickAction) },
        onBackPressed,
        { clipId -> viewModel.onLikeClicked(clipId) },
        { clipId -> viewModel.onUnlikeClicked(clipId) },
        { clipId -> viewModel.onShareCompleted(clipId) },
        onClickAction,
        onClose,
        { onPullToRefresh(viewModel::requestFeed) },
        viewModel::refresh,
        { viewModel.onRetryClicked() },
        toggle,
        { clipId, position -> viewModel.onClipViewed(clipId, position) },
        onBoundsChanged,
        { clipId -> viewModel.onClipOpened(clipId) },
        onClipClick = onClipClick,
        onClipAction = onClipAction,
        isResume = isResume,
        isNext = isNext,
        onRetry = onRetry,
    )
}
