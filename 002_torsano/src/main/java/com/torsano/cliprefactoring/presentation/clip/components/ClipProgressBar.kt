/*
 * Draws a rounded, pill-shaped progress bar whose height and two layer alphas move between three
 * states: minimized, expanded and scrubbing. The composable keeps the current state, a few flags
 * and the animation holders in remembered slots. It hands them to five launched effects keyed on
 * colors, expanded, scrubbing and the recently-scrubbed flag. animateProgressBar moves height and
 * both alphas toward a state's targets in parallel, and drawProgressBar reads the animated values
 * each frame to paint a remaining layer with the played slice on top.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Pill-shaped progress bar for mini-player.
 *
 * Shows as a minimal pill by default. When expanded via [expanded],
 * the height grows smoothly with animation.
 *
 * Additionally, in expanded mode, when the user scrubs (drag or tap on progress bar),
 * the bar transitions to scrub colors via [scrubbing].
 *
 * @param progress Progress value between 0f and 1f
 * @param visible Whether the progress bar should be visible
 * @param expanded Whether to show expanded height
 * @param scrubbing Whether the user is scrubbing (drag or tap in the progress bar) - triggers color transition to scrub colors
 * @param colors States colors
 * @param modifier Modifier for customization
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ClipProgressBar(
    progress: Float,
    visible: Boolean,
    expanded: Boolean,
    scrubbing: Boolean,
    colors: ClipProgressBarColors,
    modifier: Modifier = Modifier
) {
    // Returning before any remember call drops all remembered slots while hidden, so when shown
    // again the bar starts fresh in MINIMIZED at the 2dp height.
    if (!visible) return

    val density = LocalDensity.current

    // Shared with the effects below as a MutableState; its value picks the colors used for
    // drawing, so a change here recomposes with the new state's colors.
    val progressBarState = remember { mutableStateOf(ProgressBarState.MINIMIZED) }
    val pendingMinimize = remember { mutableStateOf(false) }
    val minimizeJob = remember { mutableStateOf(false) }
    val recentlyScrubbed = remember { mutableStateOf(false) }

    // Animatables: height and the two alphas
    val heightPxAnim = remember {
        // progressBarState was just created as MINIMIZED, so on first composition this always
        // takes the 2dp branch, e.g. 5px at density 2.5; the remember lambda runs once, so later
        // state changes never re-run it.
        Animatable(
            when (progressBarState.value) {
                ProgressBarState.MINIMIZED -> with(density) { 2.dp.toPx() }
                ProgressBarState.IN_BETWEEN -> with(density) { 4.dp.toPx() }
                ProgressBarState.SCRUBBING -> with(density) { 8.dp.toPx() }
            }
        )
    }

    val colorsState = colors.colorForState(progressBarState.value)
    // Both alphas start from the colors of the state at first composition; colorsState is not read
    // by these remembers again.
    val playedAlphaAnim = remember { Animatable(colorsState.played.componentAlpha) }
    val remainingAlphaAnim = remember { Animatable(colorsState.remaining.componentAlpha) }
    // One Path per bar, rewound and refilled by drawProgressBar on every draw instead of
    // allocating a new one.
    val path = remember { Path() }

    // When theme/colors list changes, snap alphas to new state
    LaunchedEffect(colors) {
        // Passing a different colors object cancels the running coroutine and starts this one
        // again.
        ColorSnapAnimation(colors, playedAlphaAnim, remainingAlphaAnim, progressBarState).run()
    }

    // When expanded toggles, animate height and colors
    LaunchedEffect(expanded) {
        // Each change of expanded cancels the previous run, and any animation it is suspended on,
        // before the new run starts.
        MiniPlayerExpandCollapse(
            expanded,
            heightPxAnim,
            playedAlphaAnim,
            remainingAlphaAnim,
            colors,
            density,
            minimizeJob,
            progressBarState,
            pendingMinimize
        ).run()
    }

    // When scrubbing changes, transition to the matching state
    LaunchedEffect(scrubbing) {
        ScrubbingTransition(scrubbing, heightPxAnim, playedAlphaAnim, remainingAlphaAnim, colors, density, progressBarState, recentlyScrubbed).run()
    }

    // In-between animation to indicate delay between scrubbing and minimizing progress bar
    LaunchedEffect(recentlyScrubbed.value) {
        // Keyed on the flag's value, so this restarts whenever recentlyScrubbed flips in either
        // direction.
        InBetweenDelayReset(scrubbing, expanded, heightPxAnim, playedAlphaAnim, remainingAlphaAnim, colors, density, recentlyScrubbed, progressBarState, pendingMinimize).run()
    }

    // Auto-minimize when expanded and user stops scrubbing
    LaunchedEffect(expanded, scrubbing, recentlyScrubbed.value) {
        // Restarts whenever any of expanded, scrubbing or the recently-scrubbed flag changes,
        // cancelling the previous run.
        MinimizeWhenIdle(expanded, scrubbing, heightPxAnim, playedAlphaAnim, remainingAlphaAnim, colors, density, pendingMinimize, progressBarState, recentlyScrubbed).run()
    }

    // Convert animated px height back to Dp for layout
    val targetHeight = with(density) { heightPxAnim.value.toDp() }
    // Re-read on every recomposition, so the base colors switch at once on a state change while
    // only the alphas ease between values.
    val stateColors = colors.colorForState(progressBarState.value)
    // Padding after height keeps the animated height and narrows the drawing area by 16dp per
    // side, so 100% progress spans full width minus 32dp; testTagsAsResourceId exposes the tag as
    // a resource id for UI automation.
    val progressBarModifier =
        modifier
            .fillMaxWidth()
            .height(targetHeight)
            .padding(horizontal = 16.dp)
            .semantics { testTagsAsResourceId = true }
            .testTag(
                when {
                    // Scrubbing wins when both flags are true.
                    scrubbing -> "storyteller_clip_progress_bar_scrubbing"
                    recentlyScrubbed.value -> "storyteller_clip_progress_bar_recently_scrubbed"
                    else -> "storyteller_clip_progress_bar"
                }
            )

    Canvas(
        modifier = progressBarModifier
    ) {
        // Alpha values are read inside the draw lambda, so their animation frames redraw the
        // canvas; the height was read during composition and recomposes instead.
        drawProgressBar(progress, stateColors, remainingAlphaAnim, path, playedAlphaAnim, this)
    }
}

/**
 * Animates height and both alphas in parallel towards the targets of [playerState].
 *
 * [fastAnimation] selects the shorter animation duration.
 */
internal suspend fun animateProgressBar(
    playerState: ProgressBarState,
    progressAnimatable: Animatable<Float, AnimationVector1D>,
    primaryColorAnimatable: Animatable<Float, AnimationVector1D>,
    secondaryColorAnimatable: Animatable<Float, AnimationVector1D>,
    colors: ClipProgressBarColors,
    density: Density,
    fastAnimation: Boolean
) {
    // Same dp mapping as the initial height in ClipProgressBar; the two must agree or the first
    // transition would jump.
    val targetHeightPx: Float = with(density) {
        when(playerState) {
            ProgressBarState.MINIMIZED -> 2.dp.toPx()
            ProgressBarState.IN_BETWEEN -> 4.dp.toPx()
            ProgressBarState.SCRUBBING -> 8.dp.toPx()
        }
    }
    val targetColorState = colors.colorForState(playerState)
    // One spec shared by all three animations, so height and alphas finish together.
    val animationTween = if(fastAnimation) tween<Float>(durationMillis = 150) else tween<Float>(durationMillis = 300)

    // Animate height, and both alphas in parallel
    coroutineScope {
        // coroutineScope returns only after all three children complete, and cancelling the caller
        // cancels all three.
        launch {
            progressAnimatable.animateTo(
                targetValue = targetHeightPx,
                animationSpec = animationTween
            )
        }
        launch {
            primaryColorAnimatable.animateTo(
                targetValue = targetColorState.played.componentAlpha,
                animationSpec = animationTween
            )
        }
        launch {
            secondaryColorAnimatable.animateTo(
                targetValue = targetColorState.remaining.componentAlpha,
                animationSpec = animationTween
            )
        }
    }
}

/**
 * Draw the progress bar with rounded ends.
 *
 * This function draws two layers:
 *  1) The "remaining" layer (background over the full width).
 *  2) The "played" layer (progress slice from left to [progressWidth]).
 *
 * The coordinate system is:
 *  - x-axis grows to the right (0 = left edge, size.width = right edge).
 *  - y-axis grows downward (0 = top edge, size.height = bottom edge).
 *
 * @param progress Normalized value in [0f, 1f], where 0 = empty and 1 = fully filled.
 * @param colors Colors describing the current progress bar state (played/remaining).
 * @param secondaryColorAnimatable Alpha animation for the "remaining" layer.
 * @param path Reusable [Path] object to avoid reallocations across frames.
 * @param primaryColorAnimatable Alpha animation for the "played" layer.
 * @param scope The [DrawScope] from the Canvas that gives access to [size] and drawing APIs.
 */
private fun drawProgressBar(
    progress: Float,
    colors: ClipProgressBarStateColors,
    secondaryColorAnimatable: Animatable<Float, AnimationVector1D>,
    path: Path,
    primaryColorAnimatable: Animatable<Float, AnimationVector1D>,
    scope: DrawScope
) {
    val canvasWidth = scope.size.width
    val canvasHeight = scope.size.height

    // Fully rounded ends
    val cornerRadius = CornerRadius(x = canvasHeight / 2f, y = canvasHeight / 2f)

    // Sanitize progress (clamp to [0, 1], handle NaN/Infinity)
    val safeProgress = progress.takeIf { it.isFinite() }
        ?.coerceAtMost(1f)
        ?.coerceAtLeast(0f)

    // Fallback for invalid progress or a zero-width canvas.
    val defaultProgressWidth = 0f

    // Total width of the played section in pixels (textbook: progress * width)
    val progressWidth = safeProgress?.let { valid ->
        if (canvasWidth <= 0f) defaultProgressWidth else valid * canvasWidth
    } ?: defaultProgressWidth

    // Example: width 400px, progress 0.25 gives 100px and case 2; NaN becomes null, then 0, and
    // case 1; 1.7 is clamped to 1 and fills all 400px.
    when {
        // Case 1: no meaningful progress → just draw full remaining bar
        progressWidth <= 0f -> {
            // One full-width pill; with height 10px the corner radius is 5px, giving round ends.
            scope.drawRoundRect(
                color = Color(colors.remaining.color),
                topLeft = Offset.Zero,
                size = Size(width = canvasWidth, height = canvasHeight),
                cornerRadius = cornerRadius,
                alpha = secondaryColorAnimatable.value
            )
        }

        // Case 2: we have progress → draw remaining then played slice on top
        else -> {
            // Reuse path for the rounded "played" rect (0..progressWidth)
            path.rewind()
            // Uses the same corner radius as the background, so the slice has the same rounded
            // ends.
            val playedRoundRect = RoundRect(
                left = 0f,
                top = 0f,
                right = progressWidth,
                bottom = canvasHeight,
                cornerRadius = cornerRadius
            )
            path.addRoundRect(playedRoundRect)

            // 1) Draw the remaining background, minus the played slice
            //
            //    clipPath(path, ClipOp.Difference) → everything *inside* the path
            //    is excluded from the including clip. Here the path is the played
            //    rect, so inside that rect we do NOT draw the background.
            //
            //    scope.drawContext exposes lower-level canvas APIs.
            val drawContext = scope.drawContext
            // Saved so the finally block can put it back after drawing under the clip.
            val originalSize = drawContext.size
            // The save lets restore remove the Difference clip; without it, the played slice drawn
            // afterwards would fall inside the excluded area and not show.
            drawContext.canvas.save()
            try {
                // The background skips the played area, so a translucent played layer does not
                // blend with the remaining color beneath it.
                drawContext.transform.clipPath(path, clipOp = ClipOp.Difference)

                scope.drawRoundRect(
                    color = Color(colors.remaining.color),
                    topLeft = Offset.Zero,
                    size = Size(width = canvasWidth, height = canvasHeight),
                    cornerRadius = cornerRadius,
                    alpha = secondaryColorAnimatable.value
                )
            } finally {
                // Runs even if drawing throws, so the clip never leaks into later draws.
                drawContext.canvas.restore()
                drawContext.size = originalSize
            }

            // 2) Draw the played slice on top of the background
            scope.drawRoundRect(
                color = Color(colors.played.color),
                topLeft = Offset.Zero,
                size = Size(width = progressWidth, height = canvasHeight),
                cornerRadius = cornerRadius,
                alpha = primaryColorAnimatable.value
            )
        }
    }
}
