/*
 * Draws the clip tabs screen. Depending on the state it shows a loading indicator, an error view
 * with a refresh button, or the success content. Over that content it places a back button and
 * top-right actions, which are hidden while non-skippable ads play. Back and dismiss handling is
 * registered with the composition-local action registry for as long as this composable stays in
 * composition. Each handler forwards to a remembered FocusableClickable whose enabled flag lives
 * in local mutable state.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.cliprefactoring.presentation.clip.navigation.NavigateToClipList
import com.torsano.cliprefactoring.presentation.clip.tabs.OnCurrentClipChanged
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.ActionRegistryLocal
import com.torsano.ui.util.FocusableClickable

@Composable
internal fun ClipTabsScreenContent(
    screenTag: String,
    clipKey: ClipKey,
    searchInput: SearchInput,
    screenState: ClipTabsState,
    pagerState: PagerState,
    isFullscreen: Boolean,
    isCompact: Boolean,
    isEnabled: Boolean,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    openedReason: OpenedReason?,
    isFocused: Boolean,
    isVisible: Boolean,
    followStatus: FollowCategoryStatusModel,
    presentationModel: ClipScreenState,
    clipsUtils: EventBus,
    clipsStateHolder: ClipRefreshHandler,
    navigator: NavigateToClipList,
    tabsCallbacks: ClipTabsLaunchAction,
    eventHandler: ClipTabsActionHandler,
    scrollHandler: RefreshResultHandler,
    routeHandler: OnCurrentClipChanged,
    onTabSelected: (Int) -> Unit,
    embeddedClipsState: StorytellerEmbeddedClipsState?,
    clipActions: ClipActionsHandler,
    eventListener: ClipTabsEventListener,
    onBack: () -> Unit,
    onDismiss: () -> Unit,
    onClipSelected: (Int) -> Unit,
    onItemClick: (Int) -> Unit,
    onRetry: () -> Unit,
    onPageEvent: (Int, Int) -> Unit,
    isTopLevel: Boolean,
    toggleActions: ClipTabsToggleActions,
) {
    // Fills the parent. The padding lambda is remembered per embeddedClipsState, so it is rebuilt
    // only when that state object changes, and it adds bottom inset padding only in embedded mode.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .thenIf(
                embeddedClipsState != null,
                remember(embeddedClipsState) {
                    { modifier: Modifier ->
                        modifier.then(embeddedClipsState?.bottomInsetPadding() ?: Modifier)
                    }
                }),
        contentAlignment = Alignment.TopStart
    ) {
        // The branches are checked in order, so loading wins over error and error wins over a
        // loaded feed. If none of them matches, no main content is drawn, but the back button and
        // top actions below are still drawn.
        when {
            screenState.isLoading -> {
                ClipLoadingState(color = Color(screenState.theme.colors.primary))
            }

            screenState.isError -> {
                // Keyed on Unit, so the effect runs once each time this error branch enters
                // composition. It does not run again on recomposition.
                LaunchedEffect(Unit) {
                    ErrorEmitEffect(
                        screenState,
                        onTabSelected
                    )
                }
                // The click lambda is remembered per toggleActions, so a new toggleActions
                // instance gets a fresh lambda that calls its refreshAll.
                ClipRefreshButton(
                    isVisible = true,
                    onClick = remember(toggleActions) { { toggleActions.refreshAll() } }
                )
            }

            screenState.clipFeedModel != null -> {
                // Runs once each time the success branch enters composition. A later feed update
                // that stays in this branch does not run it again.
                LaunchedEffect(Unit) {
                    DefaultEventEmitEffect(
                        onTabSelected
                    )
                }
                SuccessState(
                    pagerState = pagerState,
                    screenState = screenState,
                    screenTag = screenTag,
                    clipKey = clipKey,
                    searchInput = searchInput,
                    isEnabled = isEnabled,
                    embeddedClipsState = embeddedClipsState,
                    onPageEvent = onPageEvent,
                    isFocused = isFocused,
                    isVisible = isVisible,
                    isFullscreen = isFullscreen,
                    isCompact = isCompact,
                    adConfiguration = adConfiguration,
                    openedReason = openedReason,
                    followStatus = followStatus,
                    presentationModel = presentationModel,
                    clipsUtils = clipsUtils,
                    clipsStateHolder = clipsStateHolder,
                    navigator = navigator,
                    isTopLevel = isTopLevel,
                    onBack = onBack,
                    routeHandler = routeHandler,
                    clipActions = clipActions,
                    onClipSelected = onClipSelected,
                    onItemClick = onItemClick,
                    scrollHandler = scrollHandler,
                    onDismiss = onDismiss,
                    tabsCallbacks = tabsCallbacks,
                    eventListener = eventListener,
                    onRetry = onRetry
                )
            }
        }

        // The registry is read here, during composition, so the DisposableEffect below can use it
        // outside a composable context.
        val localRegistry = ActionRegistryLocal.current

        // Starts as false. forwardAction on the back clickable writes into it.
        val backAction = remember { mutableStateOf(false) }
        // Remembered without keys, so the item captures the embeddedClipsState, clipKey,
        // presentationModel and routeHandler from first composition. isEnabled takes
        // backAction.value at that moment, which is false. Later parameter changes do not rebuild
        // it.
        val backClickableAction = remember {
            FocusableClickable(
                item = ClipBackControlAction(
                    embeddedClipsState,
                    clipKey,
                    presentationModel,
                    routeHandler
                ),
                isEnabled = backAction.value
            )
        }
        // Starts as false. The dismiss clickable's forwardAction writes into it from
        // TopRightActions.
        val dismissAction = remember { mutableStateOf(false) }
        // Also remembered without keys, so it keeps the first eventHandler it was given and the
        // initial false enabled value.
        val dismissClickable = remember {
            FocusableClickable(
                item = ClipActionHandleDelegate(eventHandler),
                isEnabled = dismissAction.value
            )
        }

        // Both registrations are made once on entry and removed together on dispose. This keeps
        // the registry from calling into clickables of a screen that has left composition.
        DisposableEffect(Unit) {
            // Registry back events are passed to the clickable, which acts on them only when it is
            // enabled.
            val registration = localRegistry.registerBackAction { backRegistration, handle ->
                backClickableAction.forwardBackIfEnabled(backRegistration, handle)
            }
            val dismissRegistration = localRegistry.registerDismissAction { registrationHandle, handle ->
                dismissClickable.forwardDismissIfEnabled(registrationHandle, handle)
            }
            // Removal order does not matter here. Both handles are released so that neither
            // outlives this screen.
            onDispose {
                registration.remove()
                dismissRegistration.remove()
            }
        }

        // An embedded screen that isn't top-level and has no category hides the back button
        val hideHeader = embeddedClipsState != null &&
            embeddedClipsState.topLevelBack.not() && clipKey.categoryId == null
        // Example: embedded with topLevelBack false and categoryId null gives hideHeader true, so
        // there is no back button. If a non-skippable ad is in progress, the button is hidden
        // regardless.
        if (!hideHeader && screenState.nonSkippableAdsProgress.shouldShowProgress.not()) {

            // Back button
            ClipBackButton(
                theme = screenState.theme,
                topOffset = embeddedClipsState?.topInsetState?.intValue?.dp ?: 0.dp,
                startOffset = screenState.theme.player.clips.spacing.backButtonStartInset.dp,
                isEnabled = backClickableAction.enabled.value,
                forwardInvoke = { backClickableAction.forwardInvoke() },
                forwardAction = { backClickableAction.forwardAction { backAction.value = it } },
            )
        }

        // Shown whenever no non-skippable ad is in progress, independent of hideHeader, and pinned
        // to the top-end corner of the Box.
        if (screenState.nonSkippableAdsProgress.shouldShowProgress.not()) {
            TopRightActions(
                modifier = Modifier.align(Alignment.TopEnd),
                forwardAction = { dismissClickable.forwardAction { dismissAction.value = it } },
                embeddedClipsState = embeddedClipsState,
                searchInput = searchInput,
                dismissClickable = dismissClickable,
                screenState = screenState
            )
        }
    }
}
