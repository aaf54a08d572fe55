/*
 * Renders the clip screen as a callable composable. It collects the activity's launch state with
 * lifecycle awareness and builds the navigation host from fixed screen settings and handlers bound
 * to the activity. On top of that host it draws an instructions overlay that animates in while the
 * state is Instructions. The last instructions content is cached, so the overlay still has
 * something to draw while its exit animation runs.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.cliprefactoring.domain.usecase.clip.ClipContent
import com.torsano.cliprefactoring.presentation.clip.navigation.ClipNavHost
import com.torsano.domain.entities.theme.builders.UiTheme

internal class ClipScreenLambda(
    private val activity: ClipActivity,
    private val screenState: ClipScreenState,
    private val theme: UiTheme.Theme
) {
    @Composable
    operator fun invoke() {
        val viewModelState = activity.viewModelState
        // Collection pauses while the lifecycle is below STARTED, so state changes only recompose
        // this screen while the activity is visible.
        val launchState = viewModelState.launchStateFlow.collectAsStateWithLifecycle()

        // Keeps the last instructions content so it stays visible while the exit animation runs
        val clipContent = remember { mutableStateOf<ClipContent?>(null) }
        val instructionState = launchState.value
        // The cache is written during composition and only for Instructions. Other states leave
        // the last value in place, so once set it is not cleared back to null.
        if (instructionState is ClipLaunchState.Instructions) clipContent.value = instructionState.content

        val onCaptionsToggled = CaptionToggleLambda(activity)

        val onSheetHiddenSateChanged = SheetStateSyncEffect(activity)

        val onCaptionClicked = CaptionClickHandler(activity)

        // Both flags read the same current state value, so at most one of them is true and both
        // are false for any other launch state.
        val isIdle = launchState.value is ClipLaunchIdleState

        val isInstructionsShown = launchState.value is ClipLaunchState.Instructions

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .safeDrawingPadding(),
        ) {
            ClipNavHost(
                clipsKey = screenState.clipsKey,
                startClipId = screenState.startClipId,
                searchString = screenState.searchInput,
                contextId = screenState.contextId,
                openedReason = screenState.openedReason,
                onCaptionToggled = onCaptionsToggled,
                onSheetHiddenSateChanged = onSheetHiddenSateChanged,
                onCaptionClicked = onCaptionClicked,
                isIdle = isIdle,
                isInstructionsShown = isInstructionsShown,
                showCloseButton = screenState.showCloseButton,
                clipTheme = screenState.clipTheme,
                listViewStyle = screenState.listViewStyle,
                showProgressBar = screenState.showProgressBar,
                showSoundToggle = screenState.showSoundToggle,
                extraParams = screenState.extraParams,
                title = screenState.title,
                description = screenState.description,
                adConfiguration = screenState.adConfiguration,
            )

            // Tablet layout is chosen by the activity's concrete type: tablets get a 200 ms fade,
            // other devices a 200 ms vertical slide.
            val isTablet = activity is ClipTabletActivity

            // Visibility follows the live state, while the body reads the cached content. When the
            // state leaves Instructions, the exit animation can still draw the previous
            // instructions.
            AnimatedVisibility(
                visible = launchState.value is ClipLaunchState.Instructions,
                enter = if (isTablet) fadeIn(tween(200))
                else slideInVertically(tween(200), initialOffsetY = ClipSlideInOffset),
                exit = if (isTablet) fadeOut(tween(200))
                else slideOutVertically(tween(200), targetOffsetY = ClipSlideOutOffset),
            ) {
                val content = clipContent.value
                // Visible requires Instructions, and that state fills the cache earlier in the
                // same composition, so this is only null before any instructions have arrived.
                if (content != null) {
                    // Dismissal goes back to the same view-model state whose flow drives this
                    // overlay's visibility.
                    ClipScreen(
                        theme = theme,
                        clipContent = content,
                        isTablet = isTablet,
                        callback = ClipViewModelCallback(activity.viewModelState),
                        onInstructionsDismissed = activity.viewModelState::onInstructionsDismissed
                    )
                }
            }
        }
    }
}
