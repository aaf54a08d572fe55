/*
 * Renders a single page of the clip tabs pager by turning the captured tab state into arguments
 * for ClipListDirection, choosing for each page the clip key type, preview flag, follow state and
 * theme the list gets. Plain values are fixed when the object is built. The MutableState holders
 * are read during composition, so writing to them elsewhere recomposes the page. Both pages share
 * the same event bus, presentation model, navigator, callback handlers and ad configuration. Each
 * page reads and updates its own page-index state (pageIndex for page 0, currentPageState for page
 * 1), so the two lists track their current page independently.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.list.ClipListDirection
import com.torsano.cliprefactoring.presentation.clip.navigation.NavigateToClipList
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.pager.BottomSheetPageState
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.CoroutineScope

/**
 * Page content of the HorizontalPager in the success state of the clip tabs.
 *
 * Page 0 shows the main clip list (category, default or "for you" feed),
 * page 1 shows the following list. Both pages are rendered by [ClipListDirection].
 */
internal class SuccessPagerContent(
    private val uiState: ClipTabsState,
    private val presentationModel: ClipScreenState,
    private val pagerState: PagerState,
    private val isEmbedded: Boolean,
    private val isLoading: Boolean,
    private val clipKey: ClipKey,
    private val sourceTitle: String,
    private val searchInput: SearchInput?,
    private val clipEventFlow: EventBus,
    private val isCategoryFollowingList: Boolean,
    private val isSponsoredClip: Boolean,
    private val isFullscreen: Boolean,
    private val followCategoryStatus: FollowCategoryStatusModel?,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration?,
    private val openedReason: OpenedReason,
    private val scrollOffset: MutableFloatState,
    private val currentPageState: MutableIntState,
    private val swipeEnabledState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val pagerController: ClipTabsLaunchAction,
    private val pageIndex: MutableIntState,
    private val onDismiss: () -> Unit,
    private val openedReasonState: MutableState<OpenedReason>,
    private val selectedCategory: MutableState<String>,
    private val navigator: NavigateToClipList,
    private val tabsCallbacks: OnCurrentClipChanged,
    private val feedCallbacks: ClipCloseHandler,
    private val navigationActions: RefreshResultHandler,
    private val listener: ClipActionsHandler?,
    private val onClipClick: (Int) -> Unit,
    private val onPageChanged: (Int) -> Unit,
    private val onShare: (Int, Int) -> Unit,
    private val isMuted: Boolean,
    private val onBack: () -> Unit,
) : @Composable PagerScope.(page: Int) -> Unit {

    // Because the class implements an extension function type, the PagerScope receiver arrives as
    // the first parameter of invoke, and an instance can be passed wherever page content of that
    // type is expected.
    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        // Only pages 0 and 1 are handled and any other index renders nothing, so a pager with more
        // than two pages would show empty pages beyond index 1.
        when (page) {
            0 -> {
                val clipTabsType = clipKey.type
                // Category feeds keep their own type. Otherwise a single-page pager, which has no
                // following tab, gets Default, and a multi-page pager gets ForYou. For example, a
                // non-category key with pageCount 2 becomes ForYou, and with pageCount 1 it
                // becomes Default.
                val categoryType = if(clipTabsType is ClipKey.Type.CategoryLatest || clipTabsType is ClipKey.Type.CategoryPopular) {
                    clipKey.type
                } else if (pagerState.pageCount == 1) { ClipKey.Type.Default } else { ClipKey.Type.ForYou}

                // Only the type is replaced, and the rest of the incoming key is copied unchanged.
                val classClipKey = clipKey.copy(type = categoryType)
                // A deeplink open gives the list null instead of the feed model. This check uses
                // the constructor's openedReason, while the list receives the current value of
                // openedReasonState.
                val followableState2 = if (openedReason.isDeeplink()) null else uiState.clipFeedModel
                // Preview applies only when the player is embedded, this page is the pager's
                // current page, loading has finished, the bottom sheet is a BottomSheetPageState
                // and no link modal URL is set. If any one of these fails, the list is not
                // previewing.
                val isPreviewing1 = isEmbedded && pagerState.currentPage == 0 && !isLoading && uiState.bottomSheetState is BottomSheetPageState && uiState.linkModalUrl == null
                // The embedded state's ad configuration takes precedence over the one passed in.
                // The setter wrappers are remembered with their state objects as keys, so they
                // survive recomposition and are rebuilt only when a different state object is
                // supplied.
                ClipListDirection(
                    sourceTitle = sourceTitle,
                    clipKey = classClipKey,
                    searchInput = searchInput,
                    isPreviewing = isPreviewing1,
                    followableState = followableState2,
                    theme = uiState.theme,
                    embeddedClipsState = embeddedClipsState,
                    adConfiguration = embeddedClipsState?.adConfiguration ?: adConfiguration,
                    openedReason = openedReasonState.value,
                    clipEventFlow = clipEventFlow,
                    isCategoryFollowingList = isCategoryFollowingList,
                    isSponsoredClip = isSponsoredClip,
                    isFullscreen = isFullscreen,
                    followCategoryStatus = followCategoryStatus,
                    presentationModel = presentationModel,
                    navigator = navigator,
                    scrollOffset = remember(scrollOffset) { FloatStateSetter(scrollOffset) },
                    pagerController = pagerController,
                    tabsCallbacks = tabsCallbacks,
                    feedCallbacks = feedCallbacks,
                    navigationActions = navigationActions,
                    currentPage = pageIndex.intValue,
                    onPageChanged = remember(pageIndex) { IntStateSetter(pageIndex) },
                    onDismiss = onDismiss,
                    listener = listener,
                    triggerSelectedCategory = remember(selectedCategory) { BooleanStateSetter(selectedCategory) },
                    onClipClick = onClipClick,
                    onPageChangedExternal = onPageChanged,
                    onShare = onShare,
                    shouldShowBanner = uiState.nonSkippableAdsProgress.showAds,
                    isMuted = isMuted,
                    onBack = onBack
                )
            }
            // The following tab ignores the incoming key's type, title and search input, and it
            // always runs non-fullscreen and not as a category-following list.
            1 -> {
                val classClipKey = clipKey.copy(type = ClipKey.Type.Following)
                // This is null when there is no feed model. Page 1 receives the feed model's theme
                // as settingsTheme and gets no follow state of its own.
                val followableState3 = uiState.clipFeedModel?.theme
                // This uses the same preview rule as page 0, but it is tied to the pager being on
                // page 1.
                val isPreviewing2 = isEmbedded && pagerState.currentPage == 1 && !isLoading && uiState.bottomSheetState is BottomSheetPageState && uiState.linkModalUrl == null
                // Only this page gets onRetry, which is built anew on every composition from the
                // scope, presentation model, pager state, embedded state, UI state and event bus.
                // isEmpty is read from loadingState.
                ClipListDirection(
                    sourceTitle = "",
                    clipKey = classClipKey,
                    searchInput = null,
                    isPreviewing = isPreviewing2,
                    followableState = null,
                    settingsTheme = followableState3,
                    theme = uiState.theme,
                    embeddedClipsState = embeddedClipsState,
                    adConfiguration = embeddedClipsState?.adConfiguration ?: adConfiguration,
                    clipEventFlow = clipEventFlow,
                    isCategoryFollowingList = false,
                    isSponsoredClip = isSponsoredClip,
                    isFullscreen = false,
                    openedReason = openedReasonState.value,
                    followCategoryStatus = followCategoryStatus,
                    presentationModel = presentationModel,
                    navigator = navigator,
                    scrollOffset = remember(scrollOffset) { FloatStateSetter2(scrollOffset) },
                    pagerController = pagerController,
                    tabsCallbacks = tabsCallbacks,
                    feedCallbacks = feedCallbacks,
                    navigationActions = navigationActions,
                    onRetry = ClipTabsSessionLambda(scope, presentationModel, pagerState, embeddedClipsState, uiState, clipEventFlow),
                    currentPage = currentPageState.intValue,
                    onPageChanged = remember(currentPageState) { IntStateSetter(currentPageState) },
                    isEmpty = loadingState.value,
                    listener = listener,
                    triggerSelectedCategory = remember(swipeEnabledState) { ThemeStateSetter(swipeEnabledState) },
                    onClipClick = onClipClick,
                    onPageChangedExternal = onPageChanged,
                    onShare = onShare,
                    shouldShowBanner = uiState.nonSkippableAdsProgress.showAds,
                    isMuted = isMuted,
                    onBack = onBack
                )
            }
        }
    }
}
