/*
 * Chooses what a clip list page shows: a loading indicator, an error view, an empty following
 * screen, or the clip feed. Every branch reads the same ClipListState, and the branches are tested
 * in a fixed order. Events from the ClipEventBus become refresh requests, either when the feed is
 * empty or while the error view is shown. In the feed branch, changes in hasMore drive paging. The
 * final render is handed to clipsListScreenWithoutTheme with nearly all callbacks passed through
 * unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.domain.model.clip.isNotEmpty
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipsErrorContent
import com.torsano.cliprefactoring.presentation.clip.components.ClipsLoadingIndicator
import com.torsano.cliprefactoring.presentation.clip.single.ClipAdAction
import com.torsano.cliprefactoring.presentation.clip.utils.ClipEventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.ui.compose.components.clips.EmptyContentScreen
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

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
    eventBus: ClipEventBus,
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
