/*
 * Shows a loaded clip feed as a vertical pager that shows one page at a time, with optional
 * pull-to-refresh, and reports paging, viewing and swipe events through callbacks. A start page is
 * worked out from the feed and start clip, used to create the pager state, and then tracked in
 * remembered state that the effects and every page share: last page, last clip id, pending page
 * and viewed ids. Effects keyed on the pager's current page drive the callbacks, and a snapshot
 * flow asks for more clips at the last page. Each page is drawn by ClipListPage, while
 * ClipListOverlay gets the same pager state and can set the pending page.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.Action
import com.torsano.ui.common.disableScroll
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.FocusNavigatorLocal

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
