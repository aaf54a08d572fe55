/*
 * Renders a clip feed as a vertical pager in Compose. ClipListDirection picks the ad configuration
 * and builds a keyed view model from an injected component. It collects that view model's state
 * and hands the state, plus many callbacks, to ClipListScreen. ClipListScreen shows loading,
 * error, an empty Following feed or the success pager. ClipListSuccessScreen computes the starting
 * page, owns the pager and reports page, visibility, scroll and reload changes back through the
 * callbacks. The last two composables run side effects only: they tell an embedding host about
 * load completion and track refresh cycles and user interaction.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.gestures.Orientation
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.domain.model.clip.isNotEmpty
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.components.ErrorScreen
import com.torsano.cliprefactoring.presentation.clip.components.LoadingScreen
import com.torsano.cliprefactoring.presentation.clip.utils.ClipStateHolder
import com.torsano.cliprefactoring.presentation.model.ClipAnalyticsHolder
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.disableScroll
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.components.clips.EmptyContentScreen
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.di.compose.DependencyInjector
import com.torsano.ui.di.compose.clips.ClipListComponent
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.LocalScrollToTopController
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Wires a ClipListViewModel to ClipListScreen. Most callbacks pass straight through. Current-clip
 * changes and action clicks are wrapped so the view model records them before the caller hears of
 * them. Category navigation is bound to this clipKey.
 */
@Composable
internal fun ClipListDirection(
    startClipId: String,
    clipKey: ClipKey,
    input: SearchInput?,
    displayActionBar: Boolean,
    startingState: ClipFeedModel?,
    theme: SettingsTheme? = null,
    _theme: UiTheme.Theme,
    stateHolder: StorytellerEmbeddedClipsState?,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    clipStateHolder: ClipStateHolder,
    adsSDKInitialized: Boolean,
    isEmbedded: Boolean,
    synchronizeActionBarVisibility: Boolean,
    openedReason: OpenedReason,
    followCategoryStatusModel: FollowCategoryStatusModel,
    clipAnalyticsHolder: ClipAnalyticsHolder,
    onCategoryNavigate: (ClipKey, String, String) -> Unit,
    onUpdatePullToRefreshProgress: (Float) -> Unit,
    onOpenFollowableCategory: (String) -> Unit,
    onUpdateCurrentClip: (ClipModel?) -> Unit,
    onClickAction: (String) -> Unit,
    onBackPressed: () -> Unit,
    onAnalyticsOverlayToggle: (() -> Unit)? = null,
    totalOverlayCount: Int,
    onPageChanged: (Int) -> Unit,
    onResumeListener: () -> Unit = {},
    showToolTip: Boolean = false,
    onCurrentClipChanged: (ClipModel?) -> Unit,
    onSettingsThemeChanged: (SettingsTheme) -> Unit,
    onClipEvent: (ClipModel) -> Unit,
    onClipScrolled: (ClipModel) -> Unit,
    onClipProgress: (ClipModel, Float) -> Unit,
    trackUserInteraction: Boolean,
    scrollDisabled: Boolean,
    _logoutHandler: () -> Unit
) {
    // A non-null ad configuration from the host's stateHolder takes precedence over the
    // adConfiguration parameter. With no stateHolder, or a null host value, the parameter is used
    // unchanged.
    var adConfigurationToUse = adConfiguration
    if (stateHolder != null) {
        val hostDefinedAdConfiguration = stateHolder.adConfiguration
        if (hostDefinedAdConfiguration != null) {
            adConfigurationToUse = hostDefinedAdConfiguration
        }
    }

    // The key joins the clip key with both ad flags. Turning preRollEnabled from false to true
    // therefore gives a new key and a separate ViewModel, rather than reusing one built for the
    // old ad setup.
    val viewModelKey =
        "${clipKey.key()}:${adConfigurationToUse.preRollEnabled}:${adConfigurationToUse.bottomBannerEnabled}"

    // The component is looked up by the clip key paired with the whole ad configuration. The args
    // lambda builds a ClipListComponent from the current parameters for that key.
    val clipListSuccessScreenProvider = DependencyInjector.getClipComponent(
        key = Pair(clipKey.key(), adConfigurationToUse),
        args = {
            ClipListComponent(
                startClipId, clipKey, startingState, input, _theme, synchronizeActionBarVisibility,
                openedReason, clipAnalyticsHolder, adConfigurationToUse
            )
        }
    )
    // The factory ignores modelClass and always returns the component's clipListViewModel, cast
    // unchecked to T. It is only asked for a ClipListViewModel on the line below, so the cast
    // holds there.
    val provider = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            clipListSuccessScreenProvider.clipListViewModel() as T
    }
    // viewModel() calls the factory only when the current store has no ViewModel under
    // viewModelKey. Otherwise it returns the existing instance, and the component looked up above
    // is not asked for a new one.
    val viewModel: ClipListViewModel = viewModel(key = viewModelKey, factory = provider)

    // Both flows are collected only while the lifecycle is at least STARTED, so recomposition from
    // state updates stops in the background.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val localClipSeenState = viewModel.localClipSeenState.collectAsStateWithLifecycle()

    // Re-runs whenever the UiTheme instance changes. The theme is pushed to the view model first,
    // and setActiveClipState is called after it.
    LaunchedEffect(key1 = _theme) {
        viewModel.updateTheme(newTheme = _theme)
        viewModel.setActiveClipState()
    }
    // Runs once on entry and again for each new openedReason value.
    LaunchedEffect(key1 = openedReason) {
        viewModel.checkAndTrackPageOpened(openedReason)
    }
    // Reports the view model's settings theme on first composition and on every change after that.
    LaunchedEffect(state.value.settingsTheme) {
        onSettingsThemeChanged(state.value.settingsTheme)
    }
    EmbeddedStateListenerEffects(
        clipPagerState = state.value,
        stateHolder = stateHolder,
        onBackPressed = onBackPressed
    )
    // Resume and pause of the hosting lifecycle are forwarded to the view model for as long as
    // this composable is composed.
    LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME) {
        viewModel.onResume()
    }
    LifecycleEventEffect(event = Lifecycle.Event.ON_PAUSE) {
        viewModel.onPause()
    }
    // Keyed on Unit, so onDispose runs only when this composable leaves the composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.removeImpressionOnClipUnSeenAnalytics()
        }
    }

    // The wrapped callbacks run in the order written. A current-clip change goes to the view
    // model, then to onUpdateCurrentClip, then to onCurrentClipChanged.
    ClipListScreen(
        startClipId = startClipId,
        clipKey = clipKey,
        clipPagerState = state.value,
        localClipSeenState = localClipSeenState.value,
        displayActionBar = displayActionBar,
        theme = theme,
        searchInput = input,
        stateHolder = stateHolder,
        clipStateHolder = clipStateHolder,
        adsSDKInitialized = adsSDKInitialized,
        isEmbedded = isEmbedded,
        totalOverlayCount = totalOverlayCount,
        adConfiguration = adConfigurationToUse,
        followCategoryStatus = followCategoryStatusModel,
        clipAnalyticsHolder = clipAnalyticsHolder,
        onPageChanged = onPageChanged,
        reload = viewModel::reload,
        consumeScrollRequest = viewModel::consumeScrollRequest,
        onPageSelected = viewModel::onPageSelected,
        navigateToCategory = { categoryId, title -> onCategoryNavigate(clipKey, categoryId, title) },
        markClipSeen = viewModel::markClipSeen,
        onUpdatePullToRefreshProgress = onUpdatePullToRefreshProgress,
        onOpenFollowableCategory = onOpenFollowableCategory,
        onUpdateCurrentClip = { clip ->
            viewModel.updateCurrentClip(clip)
            onUpdateCurrentClip(clip)
            onCurrentClipChanged(clip)
        },
        onActionClicked = { action ->
            viewModel.trackActionClick(action)
            onClickAction(action)
        },
        onActionClickedAt = { action, index ->
            viewModel.trackActionClickAt(action, index)
            onClickAction(action)
        },
        onBackPressed = onBackPressed,
        onAnalyticsOverlayToggle = onAnalyticsOverlayToggle,
        onClipHidden = viewModel::onClipHidden,
        onClipShown = viewModel::onClipShown,
        onClipFailed = viewModel::onClipFailed,
        onClickAction = onClickAction,
        onResumeListener = onResumeListener,
        onFeedShown = viewModel::onFeedShown,
        onToolTipShown = viewModel::onToolTipShown,
        showToolTip = showToolTip,
        trackReload = viewModel::trackReload,
        onClipEvent = onClipEvent,
        onClipInteraction = viewModel::onClipInteraction,
        onClipScrolled = onClipScrolled,
        onClipProgress = onClipProgress,
        trackUserInteraction = trackUserInteraction,
        scrollDisabled = scrollDisabled,
        _logoutHandler = _logoutHandler
    )
}

/**
 * Chooses content from the state in priority order: loading, error, an empty Following feed, then
 * the pager when the feed has clips. An empty feed of any other type matches no branch and leaves
 * the Box empty.
 */
@Composable
internal fun ClipListScreen(
    startClipId: String,
    clipKey: ClipKey,
    clipPagerState: ClipListUiState,
    localClipSeenState: Map<String, String>,
    displayActionBar: Boolean,
    theme: SettingsTheme?,
    searchInput: SearchInput?,
    stateHolder: StorytellerEmbeddedClipsState?,
    clipStateHolder: ClipStateHolder,
    adsSDKInitialized: Boolean,
    isEmbedded: Boolean,
    totalOverlayCount: Int,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    followCategoryStatus: FollowCategoryStatusModel,
    clipAnalyticsHolder: ClipAnalyticsHolder,
    onPageChanged: (Int) -> Unit,
    reload: () -> Unit,
    consumeScrollRequest: () -> Unit,
    onPageSelected: (Int) -> Unit,
    navigateToCategory: (String, String) -> Unit,
    markClipSeen: (ClipModel) -> Unit,
    onUpdatePullToRefreshProgress: (Float) -> Unit,
    onOpenFollowableCategory: (String) -> Unit,
    onUpdateCurrentClip: (ClipModel?) -> Unit,
    onActionClicked: (String) -> Unit,
    onActionClickedAt: (String, Int) -> Unit,
    onBackPressed: () -> Unit,
    onAnalyticsOverlayToggle: (() -> Unit)?,
    onClipHidden: (String) -> Unit,
    onClipShown: (String) -> Unit,
    onClipFailed: (ClipModel) -> Unit,
    onClickAction: (String) -> Unit,
    onResumeListener: () -> Unit,
    onFeedShown: () -> Unit,
    onToolTipShown: () -> Unit,
    showToolTip: Boolean,
    trackReload: (Boolean, Int) -> Unit,
    onClipEvent: (ClipModel) -> Unit,
    onClipInteraction: (ClipModel) -> Unit,
    onPageOffsetChanged: (Int, Float) -> Unit = { _, _ -> },
    onClipScrolled: (ClipModel) -> Unit,
    onClipProgress: (ClipModel, Float) -> Unit,
    trackUserInteraction: Boolean,
    scrollDisabled: Boolean,
    _logoutHandler: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        if (clipPagerState.isLoading) {
            LoadingScreen(Color(clipPagerState.uiTheme.colors.primary))
        } else if (clipPagerState.isError) {
            // While the error branch is composed, every event on clipStateHolder.events calls
            // reload(). Collection stops when the branch leaves composition.
            LaunchedEffect(clipStateHolder.events.asSharedFlow()) {
                clipStateHolder.events.collect { reload() }
            }
            // The retry action on the error screen calls reload directly as well.
            ErrorScreen(true) { reload() }
        } else if (clipPagerState.clipKey.type == ClipKey.Type.Following &&
            clipPagerState.clipFeed.isEmpty()
        ) {
            // The host-supplied theme wins when given; otherwise the view model's settings theme
            // is used.
            val settingsTheme = theme ?: clipPagerState.settingsTheme
            // Only passed on when the host supplied its own theme
            val hostSettingsTheme = if (theme == null) null else clipPagerState.settingsTheme
            // Runs each time the empty Following branch enters composition, reporting the feed as
            // shown before toggling the analytics overlay, if one is given.
            LaunchedEffect(Unit) {
                onFeedShown()
                onAnalyticsOverlayToggle?.invoke()
            }
            // While the action bar is displayed, the current clip is reported as null, since the
            // empty screen has no clip.
            LaunchedEffect(displayActionBar) {
                if (displayActionBar) {
                    onUpdateCurrentClip(null)
                }
            }
            // Actions from the empty screen go through onActionClicked. From ClipListDirection,
            // that means view-model tracking first and then the caller's handler.
            EmptyContentScreen(
                Modifier,
                clipPagerState.uiTheme.buttons,
                { action: String -> onActionClicked(action) },
                settingsTheme,
                hostSettingsTheme
            )
        } else if (clipPagerState.clipFeed.isNotEmpty()) {
            // notifyFeedShown launches onFeedShown in this scope. The call is therefore
            // asynchronous and is cancelled if this branch leaves composition.
            val coroutineScope = rememberCoroutineScope()
            // onToolTipShown fires when showToolTip turns true. It fires again whenever the branch
            // re-enters composition while the flag is still true.
            LaunchedEffect(showToolTip) {
                if (showToolTip) {
                    onToolTipShown()
                }
            }
            ClipListSuccessScreen(
                startClipId = startClipId,
                clipKey = clipKey,
                clipPagerState = clipPagerState,
                localClipSeenState = localClipSeenState,
                displayActionBar = displayActionBar,
                searchInput = searchInput,
                stateHolder = stateHolder,
                clipStateHolder = clipStateHolder,
                adsSDKInitialized = adsSDKInitialized,
                isEmbedded = isEmbedded,
                totalOverlayCount = totalOverlayCount,
                adConfiguration = adConfiguration,
                followCategoryStatus = followCategoryStatus,
                clipAnalyticsHolder = clipAnalyticsHolder,
                onPageChanged = onPageChanged,
                reload = reload,
                consumeScrollRequest = consumeScrollRequest,
                onPageSelected = onPageSelected,
                navigateToCategory = navigateToCategory,
                markClipSeen = markClipSeen,
                onUpdatePullToRefreshProgress = onUpdatePullToRefreshProgress,
                onOpenFollowableCategory = onOpenFollowableCategory,
                onUpdateCurrentClip = onUpdateCurrentClip,
                onBackPressed = onBackPressed,
                onActionClicked = onActionClicked,
                onActionClickedAt = onActionClickedAt,
                onAnalyticsOverlayToggle = onAnalyticsOverlayToggle,
                onClipHidden = onClipHidden,
                onClipShown = onClipShown,
                onClipFailed = onClipFailed,
                trackReload = trackReload,
                onClickAction = onClickAction,
                onResumeListener = onResumeListener,
                notifyFeedShown = { coroutineScope.launch { onFeedShown() } },
                onClipEvent = onClipEvent,
                onClipInteraction = onClipInteraction,
                onPageOffsetChanged = onPageOffsetChanged,
                onClipScrolled = onClipScrolled,
                onClipProgress = onClipProgress,
                trackUserInteraction = trackUserInteraction,
                scrollDisabled = scrollDisabled,
                _logoutHandler = _logoutHandler
            )
        }
    }
}

/**
 * Hosts the pager for a feed with clips. pagerState is the source of truth for the visible page.
 * currentPageIndex, currentClipId, reloadPage and visibleClipIds live here; effects update them or
 * pass them to each ClipPage.
 */
@Composable
internal fun ClipListSuccessScreen(
    startClipId: String,
    clipKey: ClipKey,
    clipPagerState: ClipListUiState,
    localClipSeenState: Map<String, String>,
    displayActionBar: Boolean,
    searchInput: SearchInput?,
    stateHolder: StorytellerEmbeddedClipsState?,
    clipStateHolder: ClipStateHolder,
    adsSDKInitialized: Boolean,
    isEmbedded: Boolean,
    totalOverlayCount: Int,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    followCategoryStatus: FollowCategoryStatusModel,
    clipAnalyticsHolder: ClipAnalyticsHolder,
    onPageChanged: (Int) -> Unit,
    reload: () -> Unit,
    consumeScrollRequest: () -> Unit,
    onPageSelected: (Int) -> Unit,
    navigateToCategory: (String, String) -> Unit,
    markClipSeen: (ClipModel) -> Unit,
    onUpdatePullToRefreshProgress: (Float) -> Unit,
    onOpenFollowableCategory: (String) -> Unit,
    onUpdateCurrentClip: (ClipModel?) -> Unit,
    onBackPressed: () -> Unit,
    onActionClicked: (String) -> Unit,
    onActionClickedAt: (String, Int) -> Unit,
    onAnalyticsOverlayToggle: (() -> Unit)?,
    onClipHidden: (String) -> Unit,
    onClipShown: (String) -> Unit,
    onClipFailed: (ClipModel) -> Unit,
    trackReload: (Boolean, Int) -> Unit,
    onClickAction: (String) -> Unit,
    onResumeListener: () -> Unit,
    notifyFeedShown: () -> Unit,
    onClipEvent: (ClipModel) -> Unit,
    onClipInteraction: (ClipModel) -> Unit,
    onPageOffsetChanged: (Int, Float) -> Unit,
    onClipScrolled: (ClipModel) -> Unit,
    onClipProgress: (ClipModel, Float) -> Unit,
    trackUserInteraction: Boolean,
    scrollDisabled: Boolean,
    _logoutHandler: () -> Unit
) {
    // ClipListScreen calls this only in its isNotEmpty branch; if clipFeed is null here, the
    // non-null assertion throws.
    val clipFeed = clipPagerState.clipFeed!!
    val size = clipFeed.clips.size

    // Recomputed only when one of the listed keys changes. An empty list gives 0. A start clip id,
    // or a totalOverlayCount that is not a usable index, leads to a search for the start clip;
    // otherwise totalOverlayCount is the page. Example: with 10 clips and an empty id, count 3
    // gives page 3, while counts 0 or 12 fall into the search.
    val initialPage = remember(clipFeed, startClipId, totalOverlayCount, clipKey, adsSDKInitialized) {
        val clips = clipFeed.clips
        if (clips.size == 0) {
            0
        } else if (startClipId.length != 0 || totalOverlayCount <= 0 || totalOverlayCount >= clips.size) {
            // Without a category, the match is on externalId once the ads SDK is initialized, and
            // on id before that. With a category, the predicate picks the first clip whose id
            // equals startClipId. No match gives index 0.
            var index = clips.indexOfFirst { clip ->
                if (clipKey.categoryId == null) {
                    if (adsSDKInitialized) clip.externalId == startClipId else clip.id == startClipId
                } else {
                    clip.id == startClipId
                }
            }.takeIf { it != -1 } ?: 0
            // Start on the ad that belongs to the start clip when it directly precedes it
            val clip = clips.getOrNull(index)
            if (clip != null) {
                val previousIndex = index - 1
                val previous = clips.getOrNull(previousIndex)
                // Example: with clips [ad X whose adRelatedId is "b", clip B with id "b"], the
                // search finds index 1. X precedes B, is an ad and points at B, so the index
                // becomes 0. An ad pointing at another clip leaves it at 1.
                if (previous != null && !clip.isAd && previous.isAd && previous.adRelatedId == clip.id) {
                    index = previousIndex
                }
            }
            index
        } else {
            totalOverlayCount
        }
    }

    // Calls onResumeListener on first composition and whenever startClipId changes.
    LaunchedEffect(startClipId) {
        onResumeListener()
    }

    // initialPage is used only when the pager state is first created, so later changes to it don't
    // move the pager. The page count lambda reads size from the latest composition.
    val pagerState = rememberPagerState(initialPage = initialPage) { size }
    // Seeded from initialPage once; the page-change effect inside the Box keeps it in step
    // afterwards. currentClipId starts as null if initialPage has no clip.
    val currentPageIndex = remember { mutableIntStateOf(initialPage) }
    val currentClipId = remember { mutableStateOf(clipFeed.clips.getOrNull(initialPage)?.id) }
    // Set to the page current when a refresh ends, via ReloadStateEffects, and reset to null on
    // every page change.
    val reloadPage = remember { mutableStateOf<Int?>(null) }
    val visibleClipIds = remember { mutableStateOf(emptySet<String>()) }
    val scrollToTopController = LocalScrollToTopController.current
    val coroutineScope = rememberCoroutineScope()

    // Each scroll-to-top event animates the pager to page 0. The animation is launched separately
    // so collection goes on, and a new event can start while one is running.
    LaunchedEffect(Unit) {
        scrollToTopController.scrollToTopEvents.collect {
            coroutineScope.launch { pagerState.animateScrollToPage(0) }
        }
    }
    // Reports every change of pagerState.currentPage, including changes that occur during a drag.
    LaunchedEffect(pagerState.currentPage) {
        onPageChanged(pagerState.currentPage)
    }
    // onClipScrolled fires only once no scroll is in progress, for the clip at the current page. A
    // page reached mid-scroll is reported after the scroll stops.
    LaunchedEffect(pagerState.isScrollInProgress, pagerState.currentPage) {
        if (!pagerState.isScrollInProgress) {
            clipFeed.clips.getOrNull(pagerState.currentPage)?.let(onClipScrolled)
        }
    }

    // The indicator's refreshing flag follows the view model. A pull while scrolling is disabled
    // does not reload.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = clipPagerState.isRefreshing,
        onRefresh = {
            if (!scrollDisabled) {
                reload()
            }
        }
    )

    // Interaction reported by ReloadStateEffects calls _logoutHandler only when
    // trackUserInteraction is true. The page a refresh ends on is stored in reloadPage.
    ReloadStateEffects(
        isRefreshing = clipPagerState.isRefreshing,
        clipStateHolder = clipStateHolder,
        clipKey = clipKey,
        clipFeed = clipFeed,
        pagerState = pagerState,
        clipAnalyticsHolder = clipAnalyticsHolder,
        reload = reload,
        onAnalyticsOverlayToggle = onAnalyticsOverlayToggle,
        onBackPressed = onBackPressed,
        trackReload = trackReload,
        onReloadPageChanged = { reloadPage.value = it },
        scrollDisabled = scrollDisabled,
        onUserInteraction = {
            if (trackUserInteraction) {
                _logoutHandler()
            }
        }
    )

    // Forwards every change of the pull progress value, including partial pulls that never trigger
    // a refresh.
    LaunchedEffect(pullRefreshState.progress) {
        onUpdatePullToRefreshProgress(pullRefreshState.progress)
    }
    // A non-null request jumps to that page without animation, and only after the jump is
    // consumeScrollRequest called. If a new request arrives mid-jump, the effect restarts and the
    // old request is not consumed. A null request does nothing.
    LaunchedEffect(clipPagerState.scrollRequest) {
        clipPagerState.scrollRequest?.let { page ->
            pagerState.scrollToPage(page)
            consumeScrollRequest()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .thenIf(clipKey.categoryId == null && isEmbedded && !scrollDisabled) {
                pullRefresh(pullRefreshState)
            }
    ) {
        // The order matters: the old clip is reported hidden before currentClipId is replaced.
        // Example: moving from page 2 (id a) to page 3 (id b) calls onClipHidden(a), stores 3 and
        // b, clears reloadPage, then calls onClipShown(b) and onPageSelected(3). A page with no
        // clip returns early and changes nothing.
        LaunchedEffect(pagerState.currentPage) {
            val page = pagerState.currentPage
            val clip = clipFeed.clips.getOrNull(page) ?: return@LaunchedEffect
            currentClipId.value?.let(onClipHidden)
            currentPageIndex.intValue = page
            currentClipId.value = clip.id
            reloadPage.value = null
            onClipShown(clip.id)
            onPageSelected(page)
            if (trackUserInteraction && !scrollDisabled) {
                _logoutHandler()
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .disableScroll(size == 1, axis = Orientation.Vertical)
        ) {
            VerticalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxHeight()
                    .then(
                        if (trackUserInteraction) {
                            // Every pointer event over the pager calls _logoutHandler until the
                            // modifier leaves composition. The events are only observed here, not
                            // consumed.
                            Modifier.pointerInput(Unit) {
                                awaitPointerEventScope {
                                    while (true) {
                                        awaitPointerEvent()
                                        _logoutHandler()
                                    }
                                }
                            }
                        } else {
                            Modifier
                        }
                    ),
                beyondViewportPageCount = 0,
                userScrollEnabled = !scrollDisabled,
                key = { index -> clipFeed.clips[index].id }
            ) { page ->
                ClipPage(
                    page = page,
                    clip = clipFeed.clips[page],
                    pagerState = pagerState,
                    displayActionBar = displayActionBar,
                    stateHolder = stateHolder,
                    clipFeed = clipFeed,
                    onUpdateCurrentClip = onUpdateCurrentClip,
                    localClipSeenState = localClipSeenState,
                    clipPagerState = clipPagerState,
                    followCategoryStatus = followCategoryStatus,
                    adConfiguration = adConfiguration,
                    clipAnalyticsHolder = clipAnalyticsHolder,
                    markClipSeen = markClipSeen,
                    onOpenFollowableCategory = onOpenFollowableCategory,
                    onActionClicked = onActionClicked,
                    onActionClickedAt = onActionClickedAt,
                    onClickAction = onClickAction,
                    searchInput = searchInput,
                    notifyFeedShown = notifyFeedShown,
                    onClipEvent = onClipEvent,
                    onClipInteraction = onClipInteraction,
                    onPageOffsetChanged = onPageOffsetChanged,
                    onClipProgress = onClipProgress,
                    navigateToCategory = navigateToCategory,
                    onClipFailed = onClipFailed,
                    coroutineScope = coroutineScope,
                    visibleClipIds = visibleClipIds,
                    reloadPage = reloadPage
                )
            }
        }

        // The indicator is drawn for embedded feeds with no category and no search input; this
        // condition does not check scrollDisabled.
        if (clipKey.categoryId == null && isEmbedded && searchInput == null) {
            PullRefreshIndicator(
                refreshing = clipPagerState.isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Forwards host back-press events. It also reports the first finished load for each clip key to
 * the host, once.
 */
@Composable
internal fun EmbeddedStateListenerEffects(
    clipPagerState: ClipListUiState,
    stateHolder: StorytellerEmbeddedClipsState?,
    onBackPressed: () -> Unit
) {
    // False only for the Following feed; the value is passed to onDataLoadComplete as is.
    val shouldSendAnalyticsForFollowingTabClick = !clipPagerState.clipKey.isFollowing()

    // Both flags are re-created when the clip key changes, so each key gets its own first-load
    // report.
    val hadClipsOnResume = remember(clipPagerState.clipKey) { mutableStateOf(false) }
    val hadClipsOnPause = remember(clipPagerState.clipKey) { mutableStateOf(false) }

    // Collects back presses for as long as this stateHolder instance stays the key. A null holder
    // collects nothing.
    LaunchedEffect(key1 = stateHolder) {
        stateHolder?.backPressedEvents?.collect {
            onBackPressed()
        }
    }

    LaunchedEffect(
        clipPagerState.isLoading,
        clipPagerState.isRefreshing,
        clipPagerState.status,
        clipPagerState.isError,
        clipPagerState.clipFeed,
        hadClipsOnResume.value,
        hadClipsOnPause.value,
        shouldSendAnalyticsForFollowingTabClick
    ) {
        // Without a host, nothing is reported and both flags stay unchanged.
        if (stateHolder == null) return@LaunchedEffect
        val hasClips = clipPagerState.clipFeed.isNotEmpty()
        // While loading or refreshing, only the has-clips snapshot is stored. The first time
        // neither is true, the report is sent once with success set to !isError. Example: a load
        // that ends in error reports success false; later refreshes send nothing while
        // hadClipsOnResume stays true.
        if (clipPagerState.isLoading || clipPagerState.isRefreshing) {
            hadClipsOnPause.value = hasClips
        } else if (!hadClipsOnResume.value) {
            hadClipsOnResume.value = true
            stateHolder.onDataLoadComplete(
                !clipPagerState.isError,
                hasClips,
                shouldSendAnalyticsForFollowingTabClick
            )
        }
    }
}

/**
 * Tracks a refresh cycle with wasRefreshing and reports reload analytics while analytics are
 * active. It also treats each clip state holder event as user interaction.
 */
@Composable
internal fun ReloadStateEffects(
    isRefreshing: Boolean,
    clipStateHolder: ClipStateHolder,
    clipKey: ClipKey,
    clipFeed: ClipFeedModel,
    pagerState: PagerState,
    clipAnalyticsHolder: ClipAnalyticsHolder,
    reload: () -> Unit,
    onAnalyticsOverlayToggle: (() -> Unit)?,
    onBackPressed: () -> Unit,
    trackReload: (Boolean, Int) -> Unit,
    onReloadPageChanged: (Int?) -> Unit,
    scrollDisabled: Boolean,
    onUserInteraction: () -> Unit
) {
    val wasRefreshing = remember { mutableStateOf(false) }
    // isActive's value is read among the effect keys, so the effect re-runs whenever analytics
    // turns on or off.
    val analyticsState = clipAnalyticsHolder.isActive

    LaunchedEffect(isRefreshing, pagerState.currentPage, analyticsState.value, wasRefreshing.value) {
        // Right after a refresh ends, wasRefreshing is still true, so this effect skips once. When
        // the next effect clears the flag, this effect re-runs and tracks. Example: isRefreshing
        // goes true then false on page 4; trackReload is called once with page 4, then again on
        // each idle page change.
        if (analyticsState.value && !isRefreshing && !wasRefreshing.value) {
            trackReload(clipFeed.clips.isNotEmpty(), pagerState.currentPage)
        }
    }

    // Detects a true-to-false change of isRefreshing through wasRefreshing. The page current when
    // the refresh ends goes to onReloadPageChanged once.
    LaunchedEffect(isRefreshing, pagerState.currentPage, wasRefreshing.value) {
        if (isRefreshing) {
            wasRefreshing.value = true
        } else if (wasRefreshing.value) {
            wasRefreshing.value = false
            onReloadPageChanged(pagerState.currentPage)
        }
    }

    // Restarts on a page change or a scrollDisabled change. Each event counts as user interaction
    // only while scrolling is enabled.
    LaunchedEffect(clipStateHolder.events.asSharedFlow(), pagerState.currentPage, scrollDisabled) {
        clipStateHolder.events.collect {
            if (!scrollDisabled) {
                onUserInteraction()
            }
        }
    }
}
