/*
 * Arranges a clip's video and its primary action, action, description, progress bar and bottom banner slots
 * through one custom Layout whose measuring is left to ClipLayoutPolicy. Every input is converted
 * to pixels and passed to that policy, which is rebuilt whenever any input changes. A single
 * Animatable driven by controlsVisible sets the alpha of every slot except video and the progress bar. The tablet
 * helpers at the end place content with ClipAspectRatioPolicy on tablets and emit it unchanged on
 * phones.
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
import com.torsano.data.settings.theme.ModalAnchor
import com.torsano.domain.entities.theme.builders.StorytellerClipsProgressBarPosition
import com.torsano.ui.common.isTablet

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ClipLayout(
    videoContent: @Composable () -> Unit,
    actionContent: @Composable () -> Unit,
    descriptionContent: @Composable () -> Unit,
    primaryActionContent: @Composable (() -> Unit)? = null,
    progressContent: @Composable (() -> Unit)? = null,
    bottomBannerContent: @Composable (() -> Unit)? = null,
    onLongScreenChanged: (Boolean) -> Unit = {},
    isAd: Boolean = false,
    isCategoryFollowable: Boolean = false,
    isEmbedded: Boolean = false,
    controlsVisible: Boolean = false,
    progressBarPosition: StorytellerClipsProgressBarPosition = StorytellerClipsProgressBarPosition.BOTTOM,
    modalAnchor: ModalAnchor = ModalAnchor.VIDEO,
    hasProgress: Boolean = false,
    overlapOffset: Dp = 70.dp,
    spacing: EmbeddedClipLayoutSpacing? = null,
    modifier: Modifier = Modifier,
): Unit {
    val tablet = isTablet()
    val density = LocalDensity.current

    // Sizes are converted once per composition and truncated by toInt; at density 2.5, 16.dp gives
    // 40px, 48.dp gives 120px and the default 70.dp offset gives 175px.
    val defaultPaddingPx = with(density) { 16.dp.toPx().toInt() }
    val progressBarPaddingPx = with(density) { 16.dp.toPx().toInt() }
    val overlapOffsetPx = with(density) { overlapOffset.toPx().toInt() }
    val touchTargetPx = with(density) { 48.dp.toPx().toInt() }

    // Starting at 1f keeps the faded slots fully visible until the effect below first runs;
    // remember keeps the value across recompositions.
    val animationProgress =
        remember { Animatable(1f) }

    // Gesture inset beyond the safe drawing area, never negative
    val statusBarHeight =
        with(density) {
            // Example: a gesture inset of 60px over a safe drawing inset of 48px gives 12; if the
            // safe inset is larger, the result is clamped to 0.
            WindowInsets.mandatorySystemGestures.getBottom(density) -
                WindowInsets.safeDrawing.getBottom(density)
        }.coerceAtLeast(0)

    val positionTestTag =
        when {
            // The above_action tag is chosen only when all four hold: position ABOVE_ACTION,
            // embedded, not an ad and a primary action present. ABOVE_ACTION for an ad
            // still yields the bottom tag.
            progressBarPosition != StorytellerClipsProgressBarPosition.ABOVE_ACTION ||
                !isEmbedded ||
                isAd ||
                primaryActionContent == null -> "storyteller_clip_progress_bar_position_bottom"

            else -> "storyteller_clip_progress_bar_position_above_action"
        }

    // Keyed on controlsVisible, so the animation restarts on each change and runs from the current alpha. On
    // first composition with controlsVisible false, alpha fades from 1 to 0.
    LaunchedEffect(key1 = controlsVisible) {
        animationProgress.animateTo(if (controlsVisible) 1f else 0f)
    }

    // With no spacing given, both paddings become 0 and the optional ones stay null. roundToPx
    // rounds, so 10.dp at density 2.625 becomes 26.
    val logicalSpacing =
        spacing?.let {
            with(density) {
                EmbeddedClipLayoutSpacingPx(
                    metadataBottomInset = it.metadataBottomInset.roundToPx(),
                    progressTrackMaximumHeight = it.progressTrackMaximumHeight.roundToPx(),
                    metadataToProgressBarSpacing = it.metadataToProgressBarSpacing?.roundToPx(),
                    progressBarToActionSpacing = it.progressBarToActionSpacing?.roundToPx(),
                )
            }
        } ?: EmbeddedClipLayoutSpacingPx(
            metadataBottomInset = 0,
            progressTrackMaximumHeight = 0,
            metadataToProgressBarSpacing = null,
            progressBarToActionSpacing = null,
        )

    // The keys mirror the constructor arguments one for one, so a change in any input builds a
    // fresh policy instead of keeping stale values.
    val measurePolicy =
        remember(
            tablet,
            isEmbedded,
            primaryActionContent,
            touchTargetPx,
            isAd,
            isCategoryFollowable,
            bottomBannerContent,
            hasProgress,
            overlapOffsetPx,
            progressContent,
            onLongScreenChanged,
            modalAnchor,
            statusBarHeight,
            defaultPaddingPx,
            progressBarPosition,
            progressBarPaddingPx,
            spacing,
            logicalSpacing.metadataBottomInset,
            logicalSpacing.metadataToProgressBarSpacing,
            logicalSpacing.progressBarToActionSpacing,
            logicalSpacing.progressTrackMaximumHeight,
        ) {
            // Arguments are positional, so their order must match the constructor's parameter
            // order exactly.
            ClipLayoutPolicy(
                tablet,
                isEmbedded,
                primaryActionContent,
                touchTargetPx,
                isAd,
                isCategoryFollowable,
                bottomBannerContent,
                hasProgress,
                overlapOffsetPx,
                progressContent,
                onLongScreenChanged,
                modalAnchor,
                statusBarHeight,
                defaultPaddingPx,
                progressBarPosition,
                progressBarPaddingPx,
                spacing,
                logicalSpacing.metadataBottomInset,
                logicalSpacing.metadataToProgressBarSpacing,
                logicalSpacing.progressBarToActionSpacing,
                logicalSpacing.progressTrackMaximumHeight,
            )
        }

    // Children are emitted in a fixed order: video, primary action if present, action, description,
    // progress bar if present, bottom banner if present. The policy therefore receives a list whose
    // positions shift when an optional slot is null.
    Layout(
        content = {
            videoContent()
            if (primaryActionContent != null) {
                // Reading animationProgress.value here makes these boxes recompose on every
                // animation frame.
                Box(
                    modifier = Modifier.alpha(animationProgress.value),
                    contentAlignment = Alignment.TopStart,
                ) { primaryActionContent() }
            }
            Box(
                modifier = Modifier.alpha(animationProgress.value),
                contentAlignment = Alignment.TopStart,
            ) { actionContent() }
            Box(
                modifier = Modifier.alpha(animationProgress.value),
                contentAlignment = Alignment.TopStart,
            ) { descriptionContent() }
            if (progressContent != null) {
                // The progress bar is never faded. It carries SharePointerInputElement, and its test tag
                // is exposed as a resource id for UI tests.
                Box(
                    modifier =
                        Modifier
                            .then(SharePointerInputElement)
                            .semantics { testTagsAsResourceId = true }
                            .testTag(positionTestTag),
                    contentAlignment = Alignment.TopStart,
                ) { progressContent() }
            }
            if (bottomBannerContent != null) {
                Box(
                    modifier = Modifier.alpha(animationProgress.value),
                    contentAlignment = Alignment.TopStart,
                ) { bottomBannerContent() }
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

/**
 * The policy is an object remembered without keys, so every recomposition reuses the same
 * instance.
 */
@Composable
public fun TabletLayout(
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
): Unit =
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = remember { ClipAspectRatioPolicy },
    )

/**
 * On phones the content is emitted directly with no wrapper, so its children join whatever layout
 * called this function.
 */
@Composable
public fun TabletPhoneLayout(content: @Composable () -> Unit): Unit =
    if (isTablet()) {
        TabletLayout(content)
    } else {
        content()
    }
