/*
 * Hosts a clip feed by building a dependency component and view model for the given clip key and
 * ad settings, then rendering ClipListScreen from the view model's state and banner flows. Host
 * inputs and lifecycle events are fed into the view model through effects. Screen events go back
 * either to view-model methods or straight to the caller's callbacks. When the key changes, a new
 * view model replaces the old one and the old one's view timer is stopped.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.search.SearchInput

/**
 * Most callbacks default to no-ops, and isNext takes the value of isResume unless it is passed
 * separately. A non-null vodFeedState supplies the ad configuration used for the component, the
 * view model key and the screen.
 */
@Composable
fun ClipListDirection(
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
    val bannerState by viewModel.banner.collectAsStateWithLifecycle()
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
        { viewModel.onLoadMoreClicked() },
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
        { viewModel.onPullToRefresh() },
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
