/*
 * Draws a clip's progress as a rounded bar whose height and part alphas animate between sizes. The
 * composable holds the current size in state and drives three Animatables through animateToSize
 * from several keyed effects. Scrubbing grows the bar to MAXIMIZED, and the end of scrubbing
 * raises a flag that starts the return to MINIMIZED. Changes of isActive re-run the animation for
 * the current size. The draw phase reads the animated values, so each frame redraws.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Animates the bar height and the played and remaining alphas to the values of [size],
 * running the three animations in parallel.
 */
internal suspend fun animateToSize(
    size: ClipProgressBarSize,
    barHeightPx: Animatable<Float, AnimationVector1D>,
    playedAlpha: Animatable<Float, AnimationVector1D>,
    remainingAlpha: Animatable<Float, AnimationVector1D>,
    colors: ClipProgressBarColors,
    density: Density,
    quick: Boolean,
) {
    // Bar heights by size, in declaration order of the sizes.
    val targetHeightPx = with(density) {
        // Heights are converted with the given density, so at density 3 the 4.dp size becomes 12
        // px.
        when (size.ordinal) {
            0 -> 2.dp.toPx()
            1 -> 4.dp.toPx()
            2 -> 8.dp.toPx()
            else -> throw NoWhenBranchMatchedException()
        }
    }
    val stateColors = colors.colorsFor(size)
    // The quick flag selects the 150 ms tween, and all three animations share one duration so
    // height and alphas finish together.
    val durationMillis = if (quick) 150 else 300
    // coroutineScope returns only after all three launched animations end, so a caller resumes
    // with the bar already at its target size.
    coroutineScope {
        launch { barHeightPx.animateTo(targetHeightPx, tween(durationMillis)) }
        launch { playedAlpha.animateTo(stateColors.played.alpha, tween(durationMillis)) }
        launch { remainingAlpha.animateTo(stateColors.remaining.alpha, tween(durationMillis)) }
    }
}

/**
 * Progress bar of a clip. Its height and the alphas of the played and remaining parts
 * animate with the current bar size.
 */
@Composable
internal fun ClipProgressBar(
    progress: Float,
    isActive: Boolean,
    isScrubbing: Boolean,
    colors: ClipProgressBarColors,
    modifier: Modifier,
) {
    val density = LocalDensity.current

    // The current bar size starts MINIMIZED, and only the scrubbing effects change it.
    val state = remember { mutableStateOf(ClipProgressBarSize.MINIMIZED) }
    // Set while the post-scrub animation runs, so the isActive effects do not start a competing
    // animation.
    val isAnimating = remember { mutableStateOf(false) }
    // Lets the isActive effect skip its first run, when the Animatables already hold the starting
    // values.
    val isInitialized = remember { mutableStateOf(false) }
    // True after scrubbing ended until the bar went back to its size.
    val isScrubbingState = remember { mutableStateOf(false) }
    val barHeightPx = remember {
        Animatable(
            with(density) {
                when (state.value.ordinal) {
                    0 -> 2.dp.toPx()
                    1 -> 4.dp.toPx()
                    2 -> 8.dp.toPx()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        )
    }
    val stateColors = colors.colorsFor(state.value)
    // The alphas animate on their own, so currentColors below supplies only the colors while these
    // supply the alpha.
    val playedAlpha = remember { Animatable(stateColors.played.alpha) }
    val remainingAlpha = remember { Animatable(stateColors.remaining.alpha) }
    val path = remember { Path() }

    // A new colors object snaps the alphas to its values for the current size without animating,
    // and this also runs on first composition.
    LaunchedEffect(colors) {
        val newColors = colors.colorsFor(state.value)
        playedAlpha.snapTo(newColors.played.alpha)
        remainingAlpha.snapTo(newColors.remaining.alpha)
    }

    LaunchedEffect(isActive) {
        if (!isInitialized.value) {
            isInitialized.value = true
            return@LaunchedEffect
        }
        if (isAnimating.value) return@LaunchedEffect
        animateToSize(state.value, barHeightPx, playedAlpha, remainingAlpha, colors, density, isActive)
    }

    LaunchedEffect(isScrubbing) {
        if (isScrubbing) {
            state.value = ClipProgressBarSize.MAXIMIZED
            animateToSize(state.value, barHeightPx, playedAlpha, remainingAlpha, colors, density, true)
        } else if (state.value == ClipProgressBarSize.MAXIMIZED) {
            // Releasing only raises the flag, and the return to MINIMIZED runs in the effect keyed
            // on that flag.
            isScrubbingState.value = true
        }
    }

    LaunchedEffect(isScrubbingState.value) {
        if (!isScrubbingState.value || isScrubbing) return@LaunchedEffect
        isAnimating.value = true
        state.value = ClipProgressBarSize.MINIMIZED
        animateToSize(state.value, barHeightPx, playedAlpha, remainingAlpha, colors, density, isActive)
        // The flags clear only after the animation finishes, and clearing isScrubbingState
        // restarts the effects keyed on it.
        isAnimating.value = false
        isScrubbingState.value = false
    }

    LaunchedEffect(isActive, isScrubbing, isScrubbingState.value) {
        // While scrubbing or returning from it, the scrubbing effects own the animation, so this
        // effect returns.
        if (isScrubbing || isScrubbingState.value || isAnimating.value) return@LaunchedEffect
        animateToSize(state.value, barHeightPx, playedAlpha, remainingAlpha, colors, density, isActive)
    }

    // Reading the Animatable value here recomposes on each animation frame, so the layout height
    // follows the animated height.
    val barHeight = with(density) { barHeightPx.value.toDp() }
    val currentColors = colors.colorsFor(state.value)

    Canvas(modifier = modifier
        .fillMaxWidth()
        .height(barHeight)
        .padding(horizontal = 16.dp)
        .semantics {
            contentDescription = "Storyteller story progress bar"
        }
        .testTag(
            when {
                isScrubbing -> "storyteller_clip_progress_bar_scrubbing"
                isScrubbingState.value -> "storyteller_clip_progress_bar_recently_scrubbed"
                else -> "storyteller_clip_progress_bar"
            },
        )
    ) {
        // With a 300 px wide bar, progress 0.4 gives 120 px played and 180 px remaining, and 1.5
        // is clamped to the full width.
        val playedWidth = size.width * progress.coerceIn(0f, 1f)

        path.reset()
        path.addRoundRect(
            RoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                cornerRadius = CornerRadius(size.height / 2f),
            )
        )
        clipPath(path = path) {
            // The remaining part starts where the played part ends, so the two rects never
            // overlap.
            drawRect(
                color = currentColors.remaining.color,
                topLeft = Offset(playedWidth, 0f),
                size = Size(size.width - playedWidth, size.height),
                alpha = remainingAlpha.value,
            )
            drawRect(
                color = currentColors.played.color,
                size = Size(playedWidth, size.height),
                alpha = playedAlpha.value,
            )
        }
    }
}
