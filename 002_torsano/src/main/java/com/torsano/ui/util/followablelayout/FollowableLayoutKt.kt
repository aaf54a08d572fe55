/*
 * Hosts a base layer and, on top of it, an optional sheet that moves horizontally, both driven by
 * one shared SwipeAnimationState whose progress Animatable holds the horizontal offset in pixels.
 * While the state's status is Closed, the outer box installs a drag handler that can start the
 * swipe. Once expanded is true the sheet is composed over the content, and while status is Opened
 * its nested scrolls also go to a scroll connection. All handlers share the same progress,
 * coroutine scope and screen-width state. A launched effect re-runs InstantSheetScaffold whenever
 * the screen width in pixels changes.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.thenIf
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A layout with an underlying [content], expandable on swipe into a [expandedContent].
 */
@Composable
internal fun FollowableLayout(
    modifier: Modifier = Modifier,
    swipeState: SwipeAnimationState = rememberFollowableLayoutState(),
    enabled: Boolean = true,
    content: @Composable () -> Unit = { },
    expandedContent: @Composable (() -> Unit)? = null,
    onDismiss: () -> Unit = {},
    bounds: Rect? = null,
) {
    val density = LocalDensity.current
    val touchSlop = LocalViewConfiguration.current.touchSlop
    val scope = rememberCoroutineScope()
    // Converts the configuration width from dp to pixels through the current density, so 360dp at
    // density 3 gives 1080f.
    val screenWidthPx =
        with(density) {
            LocalConfiguration.current.screenWidthDp
                .dp
                .toPx()
        }
    // rememberUpdatedState lets handlers that are built once still read the latest width after a
    // rotation, without being rebuilt.
    val screenWidthPxState = rememberUpdatedState(screenWidthPx)
    val horizontalDragOffset = swipeState.progress
    // Starts at 0 and is kept across recompositions. Only the collapsed drag handler receives it.
    val sheetAlpha = remember { mutableFloatStateOf(0f) }
    // Keeps the dismiss callback current for the drag handler without restarting its pointer input.
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    val dismiss = remember<() -> Unit> { { currentOnDismiss.value() } }

    // Recreate the state whenever the screen width changes
    RecreateStateEffect(swipeState)

    // Only Closed counts as collapsed. Any other status drops the outer drag modifier, so the base
    // layer stops capturing swipes while the sheet is moving or open.
    val collapsed = swipeState.status.value == FollowableLayoutStatus.Closed

    Box(
        // Intercept the horizontal swipe when collapsed
        modifier =
            modifier.thenIf(collapsed) {
                this
                        .swipeDragModifier(
                            enabled,
                            touchSlop,
                            swipeState,
                            density,
                            bounds,
                            sheetAlpha,
                            scope,
                            horizontalDragOffset,
                            screenWidthPxState,
                            dismiss,
                        )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The default content (Collapsed state of the Panel)
        content()

        // The expandable content sheet (Expanded state of the Panel)
        if (swipeState.expanded.value) {
            // remember has no keys here. The connection is created once each time the sheet enters
            // composition and is discarded when expanded turns false.
            val scrollHandler = remember {
                FollowableScrollConnection(
                    horizontalDragOffset,
                    scope,
                    screenWidthPxState,
                    swipeState,
                )
            }

            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        // Intercept nested scrolls only while the sheet is open
                        .thenIf(swipeState.status.value == FollowableLayoutStatus.Opened) {
                            // When status leaves Opened, this modifier is removed and the
                            // connection no longer sees scroll events, even though the sheet stays
                            // composed.
                            nestedScroll(scrollHandler)
                        }.pointerInput(Unit) {
                            with(SwipeDragHandler(scope, horizontalDragOffset, screenWidthPxState, swipeState)) { invoke() }
                        },
                contentAlignment = Alignment.TopStart,
            ) {
                expandedContent?.invoke()
            }
        }
    }
}

@Composable
private fun RecreateStateEffect(swipeState: SwipeAnimationState) {
    val density = LocalDensity.current
    val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }

    // Keyed on the pixel width, so a width change cancels the running launch and starts a new one
    // with the new width.
    LaunchedEffect(screenWidthPx) {
        resetSwipeProgress(swipeState, screenWidthPx)
    }
}

/**
 * The closed position is the screen width: an open sheet stays at 0, a closed one moves to the
 * new width.
 */
private suspend fun resetSwipeProgress(swipeState: SwipeAnimationState, screenWidthPx: Float) {
    swipeState.offset.floatValue = screenWidthPx
    val target = if (swipeState.status.value == FollowableLayoutStatus.Opened) 0f else screenWidthPx
    swipeState.progress.snapTo(target)
}

internal fun Modifier.Companion.offsetModifier(swipeState: SwipeAnimationState): Modifier =
    offset {
        swipeOffset(swipeState, this)
    }

/**
 * Rounds progress to the nearest whole pixel and keeps y at 0, so 123.6f becomes x = 124 and -0.4f
 * becomes 0.
 */
private fun swipeOffset(
    swipeState: SwipeAnimationState,
    density: Density,
) = IntOffset(swipeState.progress.value.roundToInt(), 0)

@Suppress("LongParameterList")
private fun Modifier.swipeDragModifier(
    enabled: Boolean,
    touchSlop: Float,
    swipeState: SwipeAnimationState,
    density: Density,
    bounds: Rect?,
    sheetAlpha: MutableFloatState,
    scope: CoroutineScope,
    animation: Animatable<Float, AnimationVector1D>,
    screenWidthPxState: State<Float>,
    onDismiss: () -> Unit,
) = pointerInput(enabled, touchSlop, bounds) {
    // One tracker per pointer-input run, reused for every gesture.
    val tracker = DragGestureTracker(
        swipeState,
        density,
        bounds,
        enabled,
        sheetAlpha,
        touchSlop,
        scope,
        animation,
        screenWidthPxState,
        onDismiss
    )
    awaitEachGesture { with(tracker) { invoke() } }
}

/**
 * The comparison is strict, so an exact diagonal such as (3, 3) or a zero offset is not
 * horizontal, while (-5, 2) is.
 */
internal fun isHorizontalDominant(offset: Offset): Boolean = abs(offset.x) > abs(offset.y)
/**
 * Reading value inside composition or a snapshot-observed block records a read of that state.
 */
internal fun readFloat(state: State<Float>) = state.value

/**
 * The state is built once and kept across recompositions, so later argument changes are ignored.
 * The swipe distance is 18 (per cent of the width from the right edge).
 */
@Composable
internal fun rememberFollowableLayoutState(
    followableScreen: SwipeReactionType = SwipeReactionType.OpenScreen,
    animate: Boolean = false,
): SwipeAnimationState = remember {
    SwipeAnimationState(followableScreen, 18f.coerceIn(1f, 50f), animate)
}
