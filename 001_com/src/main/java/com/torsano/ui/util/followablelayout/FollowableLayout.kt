/*
 * Stacks an overlay above the main content and lets a swipe open it while closed, or drag it back
 * while opened. Both gesture paths share followableState's swipeAnimatable and a State holding the
 * screen width in pixels, so animations started from either side act on one value. The overlay
 * stays composed while isOpen is true, which includes the closing animation. RecreateStateEffect
 * reruns its work whenever the screen width changes.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.thenIf

/**
 * A Layout where the main [content] and an [overlay] can be present at the same time.
 * The overlay is shown while the [FollowableState] is open.
 * This layout can be controlled using a pointer driven swipe.
 */
@Composable
internal fun FollowableLayout(
    modifier: Modifier,
    followableState: FollowableState,
    swipeEnabled: Boolean,
    content: @Composable () -> Unit,
    overlay: (@Composable () -> Unit)?,
    onOpen: () -> Unit,
    bounds: Rect
) {
    val density = LocalDensity.current
    val viewConfiguration = LocalViewConfiguration.current
    val touchSlop = viewConfiguration.touchSlop
    val scope = rememberCoroutineScope()

    // Screen width in pixels; for example, 360dp at density 3 gives 1080px.
    val screenWidthPx = with(density) {
        LocalConfiguration.current.screenWidthDp.dp.toPx()
    }
    // A stable holder whose value follows the latest width, so long-lived gesture handlers read
    // the current width without being rebuilt.
    val animScreenWidth = rememberUpdatedState(newValue = screenWidthPx)
    val offsetAnimatable = followableState.swipeAnimatable
    // Survives recomposition and starts at 0; it is handed only to the closed-state drag handler.
    val swipeOffset = remember { mutableFloatStateOf(0f) }

    RecreateStateEffect(followableState = followableState)

    Box(
        modifier = modifier
            .thenIf(
                followableState.swipeState.value == FollowableLayoutValue.Closed,
                DragHandler(
                    swipeEnabled = swipeEnabled,
                    touchSlop = touchSlop,
                    followableState = followableState,
                    density = density,
                    bounds = bounds,
                    swipeOffset = swipeOffset,
                    scope = scope,
                    offsetAnimatable = offsetAnimatable,
                    animScreenWidth = animScreenWidth,
                    onOpen = onOpen
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Composed first, so the overlay box below is drawn on top of it.
        content()
        // Read as state, so this branch recomposes when isOpen flips, and leaving it drops
        // everything remembered inside.
        if (followableState.isOpen.value) {
            // Keyed on Unit, so this is built once each time the overlay enters composition.
            val resetOverlaySwipe = remember(Unit) {
                DragEndHandler(
                    offsetAnimatable = offsetAnimatable,
                    scope = scope,
                    animScreenWidth = animScreenWidth,
                    followableState = followableState
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .thenIf(
                        followableState.swipeState.value == FollowableLayoutValue.Opened,
                        remember(resetOverlaySwipe) { OpenCallbackLambda(resetOverlaySwipe) }
                    )
                    .pointerInput(Unit) {
                        DragGestureLoop(
                            coroutineScope = scope,
                            animatable = offsetAnimatable,
                            maxOffset = animScreenWidth,
                            swipeState = followableState
                        ).invoke(this)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                overlay?.invoke()
            }
        }
    }
}

@Composable
private fun RecreateStateEffect(
    followableState: FollowableState
) {
    val screenWidthPx = with(LocalDensity.current) {
        LocalConfiguration.current.screenWidthDp.dp.toPx()
    }
    // Keyed on the width, so a width change such as a rotation cancels the running body and starts
    // it again with the new value.
    LaunchedEffect(key1 = screenWidthPx) {
        RecreateStateEffectBody(
            followableState = followableState,
            screenWidthPx = screenWidthPx
        )
    }
}
