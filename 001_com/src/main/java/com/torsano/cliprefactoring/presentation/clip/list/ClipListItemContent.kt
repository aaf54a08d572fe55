/*
 * Bundles every input that the clip list's success screen needs into one object, so a composition
 * can render it by calling the instance with no arguments. The constructor captures the route and
 * clip keys, the UI state, ad and analytics dependencies, layout flags and a long set of
 * callbacks. invoke passes them straight through, by position, to ClipListSuccessScreen. Nothing
 * is transformed or checked here, so any conversion or null handling happens in the screen itself.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.Composable
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipTabsController
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipAnalyticsTracker
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput

/**
 * invoke forwards arguments by position, so this parameter order must stay aligned with
 * ClipListSuccessScreen's parameter list. Several neighbours share a type, such as the (Int, Int)
 * -> Unit and () -> Unit callbacks, and swapping two of them would still compile while wiring the
 * wrong handler.
 */
internal class ClipListItemContent(
    private val routeKey: String,
    private val clipKey: ClipKey?,
    private val uiState: ClipListUiState,
    private val bannerAdStates: Map<String, BottomBannerAdState>,
    private val isActive: Boolean,
    private val searchInput: SearchInput?,
    private val embeddedClipsState: StorytellerEmbeddedClipsState,
    private val clipUtils: EventBus,
    private val isFirstItem: Boolean,
    private val isLastItem: Boolean,
    private val listBottomPadding: Int,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    private val followCategoryStatus: FollowCategoryStatusModel,
    private val analyticsTracker: ClipAnalyticsTracker,
    private val onClipSelected: (ClipModel) -> Unit,
    private val onLoadNext: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onVisibilityChanged: (ClipModel, Boolean) -> Unit,
    private val onTabLoadAction: (Int, Int) -> Unit,
    private val clipCallbacks: ClipCallbacks,
    private val onClipAction: (Int) -> Unit,
    private val clipTabsController: ClipTabsController,
    private val clipViewHandler: ClipViewedHandler2,
    private val navigator: RefreshResultHandler,
    private val modalSheetContentProvider: (Int) -> Unit,
    private val optionalContentProvider: (Int, Int) -> Unit,
    private val onOptionalClick: () -> Unit,
    private val scope: () -> Unit,
    private val contentState: () -> Unit,
    private val headerState: AutoAdvanceCallback,
    private val optionalContentProvider3: (Int, Int) -> Unit,
    private val onAction: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val onExpand: () -> Unit,
    private val onRetry: (Int) -> Unit,
    private val onPause: (Int) -> Unit,
    private val onResume: (Int, Int) -> Unit,
    private val onGuestLogin: (Int) -> Unit,
    private val onShowProfile: (Int, Int) -> Unit,
    private val isExpanded: Boolean,
    private val isPaused: Boolean,
    private val optionalContentProvider4: () -> Unit
) {
    // Reads the captured values on each composition, so showing different data means building a
    // new instance.
    @Composable
    operator fun invoke() {
        // Nullable inputs such as clipKey and searchInput are passed as they are. isExpanded and
        // isPaused are plain snapshots taken when the instance was built, not observed state, so
        // they do not change until a new instance replaces this one.
        ClipListSuccessScreen(
            routeKey,
            clipKey,
            uiState,
            bannerAdStates,
            isActive,
            searchInput,
            embeddedClipsState,
            clipUtils,
            isFirstItem,
            isLastItem,
            listBottomPadding,
            adConfiguration,
            followCategoryStatus,
            analyticsTracker,
            onClipSelected,
            onLoadNext,
            onRefresh,
            onVisibilityChanged,
            onTabLoadAction,
            clipCallbacks,
            onClipAction,
            clipTabsController,
            clipViewHandler,
            navigator,
            modalSheetContentProvider,
            optionalContentProvider,
            onOptionalClick,
            scope,
            contentState,
            headerState,
            optionalContentProvider3,
            onAction,
            onDismiss,
            onExpand,
            onRetry,
            onPause,
            onResume,
            onGuestLogin,
            onShowProfile,
            isExpanded,
            isPaused,
            optionalContentProvider4
        )
    }
}
