/*
 * Lays out one clip screen from up to six composable slots and, separately, lets tablet content
 * pass through its own layout. ClipLayout converts its Dp inputs, system insets and optional
 * padding into whole pixels, builds a remembered ClipMeasurePolicy from them and hands it every
 * slot in a fixed order. An isModal-keyed effect animates one shared alpha that fades every slot
 * except the video and the modal content. TabletPhoneLayout only picks between the tablet layout
 * and drawing content directly.
 */
package com.torsano.ui.common.clip

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.mandatorySystemGestures
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torsano.data.settings.theme.ClipPlaybackMode
import com.torsano.domain.entities.theme.builders.StorytellerClipsProgressBarPosition
import com.torsano.ui.common.isTablet

/**
 * Composable wrapping [ClipMeasurePolicy].
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ClipLayout(
    videoContent: @Composable () -> Unit,
    actionContent: @Composable () -> Unit,
    descriptionContent: @Composable () -> Unit,
    topContent: @Composable (() -> Unit)?,
    modalContent: @Composable (() -> Unit)?,
    bottomContent: @Composable (() -> Unit)?,
    onFitChanged: (Boolean) -> Unit,
    isAnchored: Boolean,
    isOverlay: Boolean,
    isFullscreen: Boolean,
    isModal: Boolean,
    position: StorytellerClipsProgressBarPosition,
    playbackMode: ClipPlaybackMode,
    isSticky: Boolean,
    bottomGap: Dp,
    padding: ClipPadding?,
    modifier: Modifier,
) {
    val isTablet = isTablet()

    val density = LocalDensity.current

    // Fixed sizes are converted to pixels and truncated by toInt, so at density 2.5 each 16.dp
    // padding becomes 40 px and the 48.dp top height becomes 120 px.
    val horizontalPadding = with(density) { 16.dp.toPx().toInt() }
    val verticalPadding = with(density) { 16.dp.toPx().toInt() }
    val gapPixels = with(density) { bottomGap.toPx().toInt() }
    val topContentHeight = with(density) { 48.dp.toPx().toInt() }

    // Takes the part of the bottom gesture area that lies outside the safe drawing area, clamped
    // at zero; for example, 60 px of gestures against 48 px safe drawing gives 12, while a larger
    // safe drawing inset gives 0.
    val navBarInsets = with(density) {
        (
            WindowInsets
                .mandatorySystemGestures
                .getBottom(density) -
                WindowInsets
                    .safeDrawing
                    .getBottom(density)
            ).coerceAtLeast(0)
    }

    // Without padding, start and top become 0 but end and bottom stay null, so the measure policy
    // can tell an unset side from a zero one; with padding each Dp is rounded to pixels by
    // roundToPx.
    val clipInsetsPx = if (padding == null) {
        ClipInsetsPx(start = 0, top = 0, end = null, bottom = null)
    } else {
        with(density) {
            ClipInsetsPx(
                start = padding.start.roundToPx(),
                top = padding.top.roundToPx(),
                end = padding.end?.roundToPx(),
                bottom = padding.bottom?.roundToPx(),
            )
        }
    }
    val paddingStart = clipInsetsPx.start
    val paddingTop = clipInsetsPx.top
    val paddingEnd = clipInsetsPx.end
    val paddingBottom = clipInsetsPx.bottom

    // Alpha of the overlay content, animated when isModal changes
    val modalAlpha = remember { Animatable(initialValue = 1f) }
    // Keyed on isModal, so every change cancels the running effect and starts a new one on the
    // same Animatable, which keeps its current alpha rather than jumping back to 1.
    LaunchedEffect(isModal) {
        ProgressBarAnimationEffect(
            animatable = modalAlpha,
            isModal = isModal,
        )
    }

    // Tag the progress bar slot by its position so automated tests can check where it is placed.
    val progressBarTestTag = if (position == StorytellerClipsProgressBarPosition.ABOVE_ACTION &&
        isFullscreen &&
        !isAnchored &&
        topContent != null
    ) {
        "storyteller_clip_progress_bar_position_above_action"
    } else {
        "storyteller_clip_progress_bar_position_bottom"
    }

    // Any changed key rebuilds the policy; keys are compared by equality, so passing a new lambda
    // instance for a slot or for onFitChanged also forces a rebuild.
    val measurePolicy = remember(
        isTablet,
        isFullscreen,
        topContent,
        topContentHeight,
        isAnchored,
        isOverlay,
        bottomContent,
        isSticky,
        gapPixels,
        modalContent,
        onFitChanged,
        playbackMode,
        navBarInsets,
        horizontalPadding,
        position,
        paddingBottom,
        paddingTop,
        padding,
        verticalPadding,
        paddingStart,
        paddingEnd,
    ) {
        ClipMeasurePolicy(
            isTablet = isTablet,
            isFullscreen = isFullscreen,
            topContent = topContent,
            topContentHeight = topContentHeight,
            isAnchored = isAnchored,
            bottomContent = bottomContent,
            isOverlay = isOverlay,
            isSticky = isSticky,
            bottomGap = gapPixels,
            modalContent = modalContent,
            onFitChanged = onFitChanged,
            playbackMode = playbackMode,
            navBarInset = navBarInsets,
            horizontalPadding = horizontalPadding,
            progressBarPosition = position,
            verticalPadding = verticalPadding,
            padding = padding,
            paddingStart = paddingStart,
            paddingEnd = paddingEnd,
            paddingTop = paddingTop,
            paddingBottom = paddingBottom,
        )
    }

    // Children are emitted in a fixed order: video, top if present, action, description, modal if
    // present, bottom if present; the policy also receives the nullable slots, which tells it
    // which optional children are in the list.
    Layout(
        content = {
            videoContent()

            topContent?.let {
                // Reading modalAlpha.value during composition recomposes these wrappers on every
                // animation frame.
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.alpha(modalAlpha.value)) {
                    it()
                }
            }

            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.alpha(modalAlpha.value)) {
                actionContent()
            }

            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.alpha(modalAlpha.value)) {
                descriptionContent()
            }

            modalContent?.let {
                // The modal slot gets no alpha modifier, so it stays fully opaque while the other
                // overlays fade; testTagsAsResourceId exposes its tag as a resource id to UI
                // automation.
                Box(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag(progressBarTestTag),
                    contentAlignment = Alignment.TopStart,
                ) {
                    it()
                }
            }

            bottomContent?.let {
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.alpha(modalAlpha.value)) {
                    it()
                }
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

/**
 * TabletMeasurePolicy is referenced rather than constructed here, so there is nothing to remember
 * between compositions.
 */
@Composable
private fun TabletLayout(content: @Composable () -> Unit, modifier: Modifier = Modifier) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = TabletMeasurePolicy,
    )
}

/**
 * Routes [content] through [TabletLayout] on tablets and renders it directly on phones.
 */
@Composable
fun TabletPhoneLayout(content: @Composable () -> Unit) {
    // Switching between the two branches puts content at a different place in the composition, so
    // its remembered state is not carried across the switch.
    if (isTablet()) {
        TabletLayout(content)
    } else {
        content()
    }
}
