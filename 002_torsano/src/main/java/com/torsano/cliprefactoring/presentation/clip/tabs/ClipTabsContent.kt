/*
 * Binds the clip tabs screen to PagerClipsPanel. Content reads the current tab state and the
 * followable sheet's expanded flag, then hands the panel its settings plus a callback for every
 * user event. Each callback goes to a private companion helper that does one of four things:
 * updates ClipFeedViewModel.mutableState, launches a coroutine action in the view model's scope,
 * writes one of the caller's MutableState holders for the selected clip and clip bounds, or opens
 * search. The helpers get everything as arguments, so the class itself only holds the wiring.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.SearchScope
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.ClipSearchItem
import com.torsano.ui.search.SearchLauncher
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.followablelayout.SwipeAnimationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the dependencies that Content passes on. selectedClip and clipBounds come from the caller,
 * and this class only writes them through the panel callbacks.
 */
internal class ClipTabsContent(
    val followableState: SwipeAnimationState,
    val embeddedClipsState: StorytellerEmbeddedClipsState?,
    val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    val pagerState: PagerState,
    private val collectionName: String,
    private val clipKey: ClipKey,
    private val searchInput: SearchInput,
    private val showHeader: Boolean,
    private val showTabs: Boolean,
    private val showFollowing: Boolean,
    private val captionsEnabled: Boolean,
    private val openedReason: OpenedReason,
    val presentationModel: ClipScreenState,
    private val clipUtils: EventBus,
    private val onAction: (
        followableAnalyticsModel: FollowableAnalyticsModel?,
        searchInput: SearchInput?,
        action: Action,
    ) -> Unit,
    private val onClipSelected: (ClipModel) -> Unit,
    private val viewModel: ClipFeedViewModel,
    private val onOpenSearch: (ClipModel) -> Unit,
    private val scope: CoroutineScope,
    private val activity: Activity,
    private val uiState: State<ClipTabsState>,
    private val context: Context,
    private val listViewStyle: StorytellerListViewStyle,
    private val onTabSelected: (index: Int) -> Unit,
    private val onRetry: () -> Unit,
    private val isFollowingLoaded: Boolean,
    private val selectedClip: MutableState<ClipModel?>,
    private val clipBounds: MutableState<Rect?>,
) {

    /**
     * Reading uiState.value and followableState.expanded.value here makes Content recompose
     * whenever either Compose state changes, so the panel always gets the latest tab state and
     * sheet position.
     */
    @Composable
    fun Content() {
        val currentTabsState = uiState.value
        val expanded = followableState.expanded.value

        val categoryStatusModel = uiState.value.followCategoryStatusModel

        // The ad configuration from embeddedClipsState takes priority. The constructor's
        // adConfiguration is used only when embeddedClipsState is null.
        PagerClipsPanel(
            pagerState = pagerState,
            collectionName = collectionName,
            clipKey = clipKey,
            currentTabsState = currentTabsState,
            followableExpanded = expanded,
            searchInput = searchInput,
            embeddedClipState = embeddedClipsState,
            showHeader = showHeader,
            showTabs = showTabs,
            showFollowing = showFollowing,
            captionsEnabled = captionsEnabled,
            openedReason = openedReason,
            categoryStatusModel = categoryStatusModel,
            presentationModel = presentationModel,
            eventBus = clipUtils,
            onAction = onAction,
            onClipSelected = onClipSelected,
            onRefresh = {
                refreshClips(viewModel)
            },
            onClipTapped = {
                onClipTapped(
                    onOpenSearch,
                    scope,
                    selectedClip,
                    followableState,
                    viewModel,
                    activity,
                    it,
                )
            },
            onClick = onOpenSearch,
            onOpenSearch = {
                openSearch(
                    clipKey = clipKey,
                    context = context,
                    presentationModel = presentationModel,
                    listViewStyle = listViewStyle,
                    uiState = uiState,
                )
            },
            onActionTriggered = {
                onActionTriggered(viewModel, activity, it)
            },
            onTabSelected = onTabSelected,
            onRetry = onRetry,
            isFollowingLoaded = isFollowingLoaded,
            onSelectTab = {
                selectTab(viewModel, it)
            },
            onSetRefreshing = {
                setRefreshing(viewModel, it)
            },
            onSetClipBounds = {
                setClipBounds(clipBounds, it)
            },
            onSetCurrentClip = {
                setCurrentClip(viewModel, it)
            },
            onUpdatePlaybackState = { clip, state ->
                updatePlaybackState(viewModel, clip, state)
            },
            onLoadNextPage = {
                loadNextPage(viewModel)
            },
            onLoadPreviousPage = {
                loadPreviousPage(viewModel)
            },
            adConfiguration = embeddedClipsState?.adConfiguration ?: adConfiguration,
        )
    }

    /**
     * Helpers take all their inputs as parameters and touch no instance fields, so each lambda in
     * Content captures only what its call needs.
     */
    companion object {
        /**
         * Pull-to-refresh reruns ClipLoadAction when the view model started from a feed and runs
         * ClipRefreshAction otherwise. Both run in viewModelScope, so the work is tied to the view
         * model rather than to the composition.
         */
        private fun refreshClips(viewModel: ClipFeedViewModel) = if (viewModel.startFromFeed) {
            viewModel.viewModelScope.launch {
                ClipLoadAction(viewModel).invoke()
            }
        } else {
            viewModel.viewModelScope.launch {
                ClipRefreshAction(viewModel).invoke()
            }
        }

        /**
         * Handles a tap on a clip's followable entry. onOpenSearch is always called with the clip
         * first. The clip's followableEntryMode then picks what follows: OpenSheet selects the
         * clip and refreshes the followable layout, PushAction runs the category's action, and
         * NoOp does nothing more.
         */
        private fun onClipTapped(
            onOpenSearch: (ClipModel) -> Unit,
            scope: CoroutineScope,
            selectedClip: MutableState<ClipModel?>,
            followableState: SwipeAnimationState,
            viewModel: ClipFeedViewModel,
            activity: Activity,
            clip: ClipModel,
        ) {
            val followSelectedClip: (ClipModel) -> Unit = {
                selectClip(scope, selectedClip, followableState, it)
            }
            val handleFollowableAction: (Action) -> Unit = {
                onFollowableActionTriggered(viewModel, activity, it)
            }
            onOpenSearch(clip)
            when (clip.followableEntryMode) {
                FollowableEntryMode.OpenSheet -> followSelectedClip(clip)
                // If followableCategory or its action is null, the let is skipped and the tap ends
                // after onOpenSearch.
                FollowableEntryMode.PushAction -> clip.followableCategory?.action?.let(handleFollowableAction)
                FollowableEntryMode.NoOp -> Unit
            }
        }

        private fun selectClip(
            scope: CoroutineScope,
            selectedClip: MutableState<ClipModel?>,
            followableState: SwipeAnimationState,
            followupClip: ClipModel,
        ) {
            // selectedClip is written at once, before the invalidation coroutine starts on the
            // caller's scope.
            selectedClip.value = followupClip
            scope.launch {
                FollowableLayoutRefresher(followableState).invalidate()
            }
        }

        private fun onFollowableActionTriggered(
            viewModel: ClipFeedViewModel,
            activity: Activity,
            action: Action,
        ) {
            // The follow action is first handed to the view model's triggerFollowAction, then
            // performed against the activity.
            viewModel.triggerFollowAction(action)
            viewModel.performAction(activity, action)
        }

        /**
         * Opens the search screen scoped to the current collection with an empty query. context
         * must be an Activity, because it is cast before launching and the cast throws otherwise.
         */
        private fun openSearch(
            clipKey: ClipKey,
            context: Context,
            presentationModel: ClipScreenState,
            listViewStyle: StorytellerListViewStyle,
            uiState: State<ClipTabsState>,
        ) {
            val scope = SearchScope(
                search = SearchInput.EMPTY,
                defaultAll = false,
                categoryId = clipKey.collection,
            )
            // A current clip becomes a ClipSearchItem that carries its position, its category for
            // clipKey.categoryId, its live flag and its primary action details. With no current
            // clip, search opens with no default clip.
            val currentClip = uiState.value.currentClip
            val defaultClip = if (currentClip != null) {
                // The has-action flag is true only when primaryAction is present. When it is
                // absent, the action's text, type, url and id are all null.
                val actionStyle = currentClip.primaryAction
                ClipSearchItem(
                    currentClip.id,
                    currentClip.categories,
                    currentClip.title,
                    currentClip.currentPosition,
                    clipKey.collection,
                    currentClip.getCurrentCategory(clipKey.categoryId),
                    currentClip.isLive,
                    actionStyle != null,
                    actionStyle?.text,
                    actionStyle?.actionType?.serializedValue,
                    actionStyle?.url,
                    actionStyle?.actionId,
                )
            } else {
                null
            }
            // The tab state's theme serves as both the UI styles and the colours of the search
            // screen's UiTheme.
            SearchLauncher.launchSearch(
                context = context as Activity,
                searchFrom = SearchFrom.CLIPS_PLAYER,
                scope = scope,
                analyticsContext = presentationModel.properties,
                clipParcel = defaultClip,
                theme = UiTheme(
                    uiStyles = uiState.value.theme,
                    colors = uiState.value.theme,
                    lottieAsset = null,
                ),
                inheritedUiStyle = listViewStyle,
            )
        }

        /**
         * Unlike the followable path, plain actions are performed without calling
         * triggerFollowAction.
         */
        private fun onActionTriggered(viewModel: ClipFeedViewModel, activity: Activity, action: Action) {
            viewModel.performAction(activity, action)
        }

        /**
         * Maps the pager page to a tab type: page 0 is ForYou, page 1 is Following, and any other
         * index, such as 2 or -1, falls through to Default.
         */
        private fun selectTab(viewModel: ClipFeedViewModel, currentPage: Int) {
            val newCurrentTabType = when (currentPage) {
                0 -> ClipKey.Type.ForYou
                1 -> ClipKey.Type.Following
                else -> ClipKey.Type.Default
            }
            // MutableStateFlow.update retries its copy until the compare-and-set succeeds, so
            // concurrent writes to other fields are kept.
            viewModel.mutableState.update {
                it.copy(
                    currentTabType = newCurrentTabType,
                )
            }
        }

        private fun setRefreshing(viewModel: ClipFeedViewModel, isRefreshing: Boolean) {
            viewModel.mutableState.update {
                it.copy(
                    isFeedEmpty = isRefreshing,
                )
            }
        }

        /**
         * Stores the reported bounds in the caller's clipBounds, and each new report replaces the
         * last one.
         */
        private fun setClipBounds(clipBounds: MutableState<Rect?>, bounds: Rect) {
            clipBounds.value = bounds
        }

        /**
         * Marks a clip as fully visible and records its id. The ad timer is synced only after the
         * state holds that id.
         */
        private fun setCurrentClip(viewModel: ClipFeedViewModel, clip: ClipModel) {
            viewModel.mutableState.update {
                it.copy(
                    isClipFullyVisible = true,
                    fullyVisibleClipId = clip.id,
                )
            }
            viewModel.syncAdTimer()
        }

        /**
         * Records the playback state together with the id of the clip it belongs to, then syncs
         * the ad timer.
         */
        private fun updatePlaybackState(viewModel: ClipFeedViewModel, clip: ClipModel, playback: PlaybackState) {
            viewModel.mutableState.update {
                it.copy(
                    currentPlaybackState = playback,
                    playbackStateClipId = clip.id,
                )
            }
            viewModel.syncAdTimer()
        }

        /**
         * Both paging directions launch the same LoadingFlagToggler in viewModelScope, and no
         * direction is passed to it.
         */
        private fun loadNextPage(viewModel: ClipFeedViewModel) {
            viewModel.viewModelScope.launch {
                LoadingFlagToggler(viewModel).invoke()
            }
        }

        private fun loadPreviousPage(viewModel: ClipFeedViewModel) {
            viewModel.viewModelScope.launch {
                LoadingFlagToggler(viewModel).invoke()
            }
        }
    }
}
