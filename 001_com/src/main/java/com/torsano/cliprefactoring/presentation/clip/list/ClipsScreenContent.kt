/*
 * Bundles everything the clip list screen needs and passes it to the ClipListScreen composable:
 * the tab id, list and per-clip state, theme, search, ads, follow status and about thirty
 * callbacks. The class only carries values. It keeps no state of its own, does no checks and
 * transforms nothing, so every input, nulls included, reaches ClipListScreen exactly as given.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.Composable
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipTabsLaunchAction
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput

/**
 * All properties are private vals fixed at construction, so showing different data or callbacks
 * means building a new instance. Being internal, the type is usable only inside its module.
 * clipStates has a star-projected value type, so its values can be read only as Any?. The (Any?,
 * Any?) -> Unit callbacks accept any arguments without a compile-time type check. Null optional
 * inputs such as selectedClipKey, tabsState, navigator or adConfiguration are passed on unchanged,
 * which leaves their handling to ClipListScreen.
 */
internal class ClipsScreenContent(
    private val tabId: String,
    private val selectedClipKey: ClipKey?,
    private val listState: ClipListUiState,
    private val clipStates: Map<ClipKey, *>,
    private val showEmptyState: Boolean,
    private val theme: SettingsTheme,
    private val searchInput: SearchInput?,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val clipFilter: EventBus?,
    private val isSearchEnabled: Boolean,
    private val isRefreshing: Boolean,
    private val pageSize: Int,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration?,
    private val followStatus: FollowCategoryStatusModel?,
    private val uiModel: ClipScreenState,
    private val onClipClick: (ClipKey) -> Unit,
    private val onShareClick: ListHeaderUpdateScope,
    private val onFollowClick: HostUpdateScope,
    private val onCategoryClick: BottomSheetStateSaver,
    private val onPageChanged: (Any?, Any?) -> Unit,
    private val onRetry: AutoAdvanceCallback,
    private val onSearchChanged: (String) -> Unit,
    private val tabsState: ClipTabsLaunchAction?,
    private val onTabSelected: ClipViewedHandler2,
    private val onClipVisible: (ClipKey) -> Unit,
    private val onScrollToggle: (Any?, Any?) -> Unit,
    private val navigator: RefreshResultHandler?,
    private val onBack: () -> Unit,
    private val onLoadMore: LoadMoreCallback,
    private val onSwipe: SwipeCallback,
    private val onRefresh: RefreshCallback,
    private val onAdClick: (ClipKey) -> Unit,
    private val onPause: () -> Unit,
    private val onResume: () -> Unit,
    private val onDispose: () -> Unit,
    private val isTablet: Boolean,
    private val onVisibilityChanged: (Any?, Any?) -> Unit,
    private val onClipHide: (ClipKey) -> Unit,
    private val onClipSelected: (ClipKey) -> Unit,
    private val onFollowToggle: (Any?, Any?) -> Unit,
    private val onCommentClick: (ClipKey) -> Unit,
    private val onCategoryToggle: (Any?, Any?) -> Unit,
    private val isCompact: Boolean,
    private val isSheetVisible: Boolean,
    private val onClose: () -> Unit
) {
    // Because invoke is composable, it can only be called from inside a composition, for example
    // from another composable function. It emits whatever ClipListScreen emits and returns Unit.
    @Composable
    operator fun invoke() {
        // Each argument is passed by name from the property of the same name, so the order here
        // does not matter. If ClipListScreen gains a parameter without a default, this class needs
        // a matching constructor property and a named argument here, or this call stops compiling.
        // Renaming a property here does not change the ClipListScreen parameter name it feeds.
        ClipListScreen(
            tabId = tabId,
            selectedClipKey = selectedClipKey,
            listState = listState,
            clipStates = clipStates,
            showEmptyState = showEmptyState,
            theme = theme,
            searchInput = searchInput,
            embeddedClipsState = embeddedClipsState,
            clipFilter = clipFilter,
            isSearchEnabled = isSearchEnabled,
            isRefreshing = isRefreshing,
            pageSize = pageSize,
            adConfiguration = adConfiguration,
            followStatus = followStatus,
            uiModel = uiModel,
            onClipClick = onClipClick,
            onShareClick = onShareClick,
            onFollowClick = onFollowClick,
            onCategoryClick = onCategoryClick,
            onPageChanged = onPageChanged,
            onRetry = onRetry,
            onSearchChanged = onSearchChanged,
            tabsState = tabsState,
            onTabSelected = onTabSelected,
            onClipVisible = onClipVisible,
            onScrollToggle = onScrollToggle,
            navigator = navigator,
            onBack = onBack,
            onLoadMore = onLoadMore,
            onSwipe = onSwipe,
            onRefresh = onRefresh,
            onAdClick = onAdClick,
            onPause = onPause,
            onResume = onResume,
            onDispose = onDispose,
            isTablet = isTablet,
            onVisibilityChanged = onVisibilityChanged,
            onClipHide = onClipHide,
            onClipSelected = onClipSelected,
            onFollowToggle = onFollowToggle,
            onCommentClick = onCommentClick,
            onCategoryToggle = onCategoryToggle,
            isCompact = isCompact,
            isSheetVisible = isSheetVisible,
            onClose = onClose
        )
    }
}
