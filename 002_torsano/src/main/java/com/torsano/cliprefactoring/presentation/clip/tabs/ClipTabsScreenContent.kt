/*
 * Draws the clips tab screen as one full-size box with three layers: a body chosen from the
 * loading, error or feed state, then a back button at the top start, then a header at the top end.
 * All inputs and callbacks are fixed when the class is built, and composeContent reads them on
 * each recomposition. The back and close clicks are remembered press handlers that are registered
 * with the focus navigator for as long as the box stays in composition. Focus callbacks from the
 * buttons switch each handler's enabled flag. Back handling first offers the press to an embedded
 * top-level listener and only closes the screen if that listener does not consume it.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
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
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.cliprefactoring.presentation.clip.components.ShowLoadingIndicator
import com.torsano.cliprefactoring.presentation.clip.utils.ClipsController
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.common.conditional
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.FocusNavigatorLocal
import com.torsano.ui.util.PressableClick

/**
 * Holds every input as a constructor property, so a change in state needs a new instance before
 * composeContent can show it.
 */
internal class ClipTabsScreenContent(
    private val embeddedState: StorytellerEmbeddedClipsState?,
    private val uiState: ClipTabsState,
    private val onPageSelected: (Any?) -> Unit,
    private val onClose: () -> Unit,
    private val pagerState: PagerState,
    private val tabTitle: String,
    private val clipKey: ClipKey,
    private val searchInput: SearchInput,
    private val isSearchEnabled: Boolean,
    private val isFullscreen: Boolean,
    private val isAutoplay: Boolean,
    private val isMuted: Boolean,
    private val isAdsEnabled: Boolean,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    private val openedReason: OpenedReason,
    private val followStatus: FollowCategoryStatusModel,
    private val viewModel: ClipScreenState,
    private val clipsController: ClipsController,
    private val onItemClick: (ClipModel) -> Unit,
    private val onClipAction: (ClipModel, ClipKey, Int) -> Unit,
    private val onFollowChanged: (ClipModel) -> Unit,
    private val onTabSelected: (Int) -> Unit,
    private val onSearchChanged: (String) -> Unit,
    private val onBackResult: (Boolean) -> Unit,
    private val onRefresh: () -> Unit,
    private val onCategoryClick: (ClipModel) -> Unit,
    private val onAdEvent: (Int) -> Unit,
    private val onVisibilityChanged: (Boolean) -> Unit,
    private val onPageChange: (Boolean, Int) -> Unit,
    private val isRtl: Boolean,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
    private val onReload: () -> Unit
) {

    @Composable
    fun composeContent() {
        // The non-null assertion depends on the block running only while the embedded check holds,
        // because the inset is read from the embedded state.
        val contentModifier = Modifier
            .fillMaxSize()
            .conditional(embeddedState != null) { applyBottomInset(embeddedState!!, this) }

        Box(
            modifier = contentModifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Keeps the Box scope so the back button, drawn by another composable, can align
            // itself inside this box.
            val boxScope = this

            // The branches are checked in order, so loading wins over an error and an error wins
            // over a feed. If none matches, the body stays empty, but the back button and header
            // below can still draw.
            when {
                uiState.isLoading -> {
                    ShowLoadingIndicator(Color(uiState.theme.colors.primary))
                }

                uiState.isError -> {
                    // Keyed on Unit, this runs once for each time the error branch enters
                    // composition and passes the error to onPageSelected. The feed branch passes
                    // null instead.
                    LaunchedEffect(key1 = Unit) { onPageSelected(uiState.error) }
                    // The refresh button here calls onRetry.
                    ClipRefreshButton(true) { onRetry() }
                }

                uiState.clipFeedModel != null -> {
                    LaunchedEffect(key1 = Unit) {
                        onPageSelected(null)
                    }

                    // Every callback is passed through except onReload, which is used only by the
                    // close click below.
                    clipTabsDirection(
                        pagerState = pagerState,
                        uiState = uiState,
                        tabTitle = tabTitle,
                        clipKey = clipKey,
                        searchInput = searchInput,
                        isSearchEnabled = isSearchEnabled,
                        embeddedState = embeddedState,
                        isAutoplay = isAutoplay,
                        isMuted = isMuted,
                        isAdsEnabled = isAdsEnabled,
                        isFullScreen = isFullscreen,
                        adConfiguration = adConfiguration,
                        openedReason = openedReason,
                        followStatus = followStatus,
                        viewModel = viewModel,
                        clipsController = clipsController,
                        onItemClick = onItemClick,
                        onClipAction = onClipAction,
                        onFollowChanged = onFollowChanged,
                        onTabSelected = onTabSelected,
                        onSearchChanged = onSearchChanged,
                        onBackResult = onBackResult,
                        onRefresh = onRefresh,
                        onCategoryClick = onCategoryClick,
                        onAdEvent = onAdEvent,
                        onVisibilityChanged = onVisibilityChanged,
                        onPageChange = onPageChange,
                        isRtl = isRtl,
                        onDismiss = onDismiss,
                        onRetry = onRetry
                    )
                }
            }

            val focusNavigator = FocusNavigatorLocal.current
            val isFocused = remember { mutableStateOf(false) }
            // Because remember has no keys, the handler and its starting enabled value, which is
            // false, are built once. After that, enabled changes only through the button's
            // onFocusChanged.
            val backClick = remember { PressableClick(onClick = { handleBackPressed(embeddedState, clipKey, viewModel, onBackResult) }, enabled = isFocused.value) }
            val isCloseFocused = remember { mutableStateOf(false) }
            val closeClick = remember { PressableClick(onClick = { onReload() }, enabled = isCloseFocused.value) }
            // Registers both handlers once and unregisters them when the box leaves composition.
            DisposableEffect(Unit) { registerListeners(focusNavigator, backClick, closeClick, this) }

            // Embedded screens only show the back button when they handle top-level back or show a category
            val isEmbedded = embeddedState != null
            val isTopLevelBack = embeddedState?.topLevelBack == true
            val hasCategory = clipKey.categoryId != null
            // Not embedded gives true unless controls are hidden. Embedded with topLevelBack false
            // and a category id gives true. Embedded with topLevelBack false and no category gives
            // false.
            val showBackButton = !(isEmbedded && !isTopLevelBack && !hasCategory) && !uiState.controls.hidden

            if (showBackButton) {
                // The top inset falls back to 0 dp when not embedded. The focused look follows the
                // handler's pressed state, not isFocused.
                ClipBackButton(
                    boxScope = boxScope,
                    theme = uiState.theme,
                    topInset = (embeddedState?.topInsetState?.intValue ?: 0).dp,
                    backButtonStartInset = uiState.theme.player.clips.spacing.backButtonStartInset.dp,
                    isFocused = backClick.pressed.value,
                    onClick = { backClick.onClick() },
                    onFocusChanged = { isFocused.value = it; backClick.enabled = it }
                )
            }
            // Only hidden controls remove the header, which holds the close click that runs
            // onReload.
            val showCloseButton = !uiState.controls.hidden
            if (showCloseButton) {
                FeedHeader(
                    modifier = Modifier
                        .align(Alignment.TopEnd),
                    onFocusChanged = { isCloseFocused.value = it; closeClick.enabled = it },
                    embeddedState = embeddedState,
                    searchInput = searchInput,
                    uiState = uiState,
                    closeClick = closeClick
                )
            }
        }
    }

    companion object {
        /**
         * Turns the embedded state's bottom inset, an integer, into dp padding, so a value of 16
         * gives 16 dp.
         */
        private fun applyBottomInset(
            embeddedState: StorytellerEmbeddedClipsState,
            modifier: Modifier
        ) = modifier.padding(bottom = embeddedState.bottomInsetState.intValue.dp)

        private fun handleBackPressed(
            embeddedState: StorytellerEmbeddedClipsState?,
            clipKey: ClipKey,
            viewModel: ClipScreenState,
            onBackResult: (Boolean) -> Unit,
        ) {
            // The listener is asked only when the screen is embedded, topLevelBack is set and
            // there is no category. A missing listener, or a false or null result, counts as not
            // handled.
            val isHandledByListener = embeddedState
                ?.takeIf { it.topLevelBack && clipKey.categoryId == null }
                ?.listener
                ?.onTopLevelBackPressed() == true

            // Only a true answer from the listener stops the close. For example, embedded with
            // topLevelBack true and a category id never calls the listener and always closes.
            if (!(isHandledByListener && embeddedState?.topLevelBack == true && clipKey.categoryId == null)) {
                // The closed reason is recorded before onBackResult runs, and false is always the
                // value passed.
                viewModel.closedReason = ClosedReason.BACK_BUTTON_TAPPED
                onBackResult.invoke(false)
            }
        }

        /**
         * Returns the dispose result so DisposableEffect can undo the registration. With no
         * navigator, both registering and unregistering do nothing.
         */
        private fun registerListeners(
            focusNavigator: FocusNavigator?,
            backClick: PressableClick,
            closeClick: PressableClick,
            disposableEffectScope: DisposableEffectScope,
        ): DisposableEffectResult {
            if (focusNavigator != null) {
                focusNavigator.register(backClick)
                focusNavigator.register(closeClick)
            }
            return disposableEffectScope.onDispose {
                focusNavigator?.unregister(backClick)
                focusNavigator?.unregister(closeClick)
            }
        }
    }
}
