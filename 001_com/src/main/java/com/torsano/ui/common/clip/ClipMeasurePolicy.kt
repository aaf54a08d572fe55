/*
 * Measures a clip's media container and the controls stacked around it, then places them all in
 * one centred column. The container is measured first. Its real size, and whether it plus the top
 * slot fits the max height, then set the bottom gap, the other children's widths and every y
 * position. Children are read from the measurables list by index, so that list must follow the
 * slot order. The fit result is reported through onFitChanged on each measure pass.
 */
package com.torsano.ui.common.clip

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import com.torsano.data.settings.theme.ClipPlaybackMode
import com.torsano.domain.entities.theme.builders.StorytellerClipsProgressBarPosition
import com.torsano.ui.common.LifecycleUtils.heightOf

import kotlin.math.min

/**
 * The three nullable slot lambdas are only null-checked here; they decide which measurables exist
 * and at which index.
 */
internal class ClipMeasurePolicy(
    private val isFixedAspect: Boolean,
    private val isFullscreen: Boolean,
    private val topSlot: (@Composable () -> Unit)?,
    private val fallbackTopHeight: Int,
    private val isAnchored: Boolean,
    private val isOverlay: Boolean,
    private val bottomSlot: (@Composable () -> Unit)?,
    private val isSticky: Boolean,
    private val bottomGap: Int,
    private val modalSlot: (@Composable () -> Unit)?,
    private val onFitChanged: (Boolean) -> Unit,
    private val modalAnchor: ClipPlaybackMode,
    private val modalOffset: Int,
    private val spacing: Int,
    private val progressPosition: StorytellerClipsProgressBarPosition,
    private val captionOffset: Int,
    private val trackInfo: ClipPadding?,
    private val trackOffset: Int,
    private val minTrackTop: Int?,
    private val minIndicatorTop: Int?,
    private val indicatorPadding: Int,
) : MeasurePolicy {

    /**
     * Measurables order: container, top slot if topSlot is set, caption, track, indicator if
     * modalSlot is set, bottom content if bottomSlot is set.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Fixed aspect outside fullscreen caps the width at 9/16 of the max height, e.g. 1080 x
        // 1600 gives min(900, 1080) = 900.
        val containerWidth = if (isFixedAspect && !isFullscreen) {
            min(constraints.maxHeight * 9 / 16, constraints.maxWidth)
        } else {
            constraints.maxWidth
        }

        // Outside fullscreen the height follows the width at 16:9, e.g. 900 * 16 / 9 = 1600, still
        // capped by the max height.
        val containerConstraints = constraints.copy(
            maxWidth = containerWidth,
            maxHeight = if (isFullscreen) constraints.maxHeight else min(containerWidth * 16 / 9, constraints.maxHeight),
        )

        // Measure the media container first
        val containerPlaceable = measurables[0].measure(containerConstraints)
        val containerWidthActual = containerPlaceable.width
        val containerHeightActual = containerPlaceable.height

        // Calculate top padding
        val topPadHeight = topSlot?.let { measurables[1].minIntrinsicHeight(containerWidthActual) } ?: fallbackTopHeight

        // Determine height status
        // Whether the container and the top slot together fit within the max height
        val isContainerUnderMaxHeight = (containerHeightActual + topPadHeight) <= constraints.maxHeight

        // The gap is dropped when anchored without overlay, when sticky, or when there is no
        // bottom slot and the container fits; a non-sticky, unanchored bottom slot always keeps
        // it.
        val effectiveBottomGap = if ((isAnchored && !isOverlay) || ((bottomSlot == null || isSticky) && (isContainerUnderMaxHeight || isSticky))) {
            0
        } else {
            bottomGap
        }

        val progressPlaceable = topSlot?.let {
            // The top bar loses only the effective gap, while the track below always loses the
            // full bottomGap.
            measurables[1].measure(constraints.copy(maxWidth = containerWidthActual - effectiveBottomGap))
        }
        val captionPlaceable = measurables[if (topSlot != null) 2 else 1]
            .measure(constraints.copy(maxWidth = containerWidthActual))
        val trackPlaceable = measurables[if (topSlot != null) 3 else 2]
            .measure(constraints.copy(maxWidth = containerWidthActual - bottomGap))
        val indicatorPlaceable = modalSlot?.let {
            measurables[if (topSlot != null) 4 else 3].measure(constraints.copy(maxWidth = containerWidthActual))
        }

        // With both top and modal slots the bottom content is at index 1 + 3 + 1 = 5; with neither
        // it is at 3.
        val bottomSlotIndex = (topSlot?.let { 1 } ?: 0) + 3 +
            (modalSlot?.let { 1 } ?: 0)
        val bottomContentPlaceable = bottomSlot?.let { measurables[bottomSlotIndex].measure(constraints.copy(maxWidth = containerWidthActual)) }
        val isActionFullyVisible = (effectiveBottomGap == 0)

        // Calculate layout constraints and positions
        onFitChanged(isContainerUnderMaxHeight)

        val totalHeightNeeded = containerHeightActual
        val totalMaxHeight = constraints.maxHeight
        val progressHeight = progressPlaceable?.height

        // Screen bounds need screen anchoring, no anchoring flag, no fullscreen and a container
        // strictly shorter than the max height.
        val modal = if (
            modalAnchor == ClipPlaybackMode.SCREEN &&
            !isAnchored &&
            !isFullscreen &&
            totalHeightNeeded < totalMaxHeight
        ) {
            // A negative modalOffset counts as 0, and the result never drops below the container,
            // e.g. max(2000 - 300, 1600) = 1700.
            val visibleHeight = maxOf(totalMaxHeight - maxOf(modalOffset, 0), containerHeightActual)
            ModalBounds(
                totalMaxHeight,
                visibleHeight,
                progressHeight?.let {
                    // One bar height above the visible bottom, e.g. 1700 - 40 = 1660, floored at
                    // 0.
                    maxOf(visibleHeight - it, 0)
                },
            )
        } else {
            null
        }

        val maxWrapperHeight: Int
        val progressBarYPos: Int?
        val yPosForCaptionsContainer: Int?

        if (modal != null) {
            maxWrapperHeight = modal.layoutHeight
            progressBarYPos = when {
                progressPlaceable != null && isContainerUnderMaxHeight -> totalHeightNeeded + spacing
                progressPlaceable != null -> totalHeightNeeded - progressPlaceable.height
                else -> null
            }
            yPosForCaptionsContainer = modal.progressTop
        } else {
            maxWrapperHeight = when {
                progressPlaceable != null && isContainerUnderMaxHeight -> totalHeightNeeded + heightOf(progressHeight)
                else -> totalHeightNeeded
            }
            // A fitting container puts the bar spacing below it, e.g. 1600 + 8 = 1608; otherwise
            // the bar overlaps the container's bottom, 1600 - 40 = 1560.
            progressBarYPos = when {
                progressPlaceable != null && isContainerUnderMaxHeight -> totalHeightNeeded + spacing
                progressPlaceable != null -> totalHeightNeeded - progressPlaceable.height
                else -> null
            }
            // Captions go below the container only when it fits and there is no bottom slot;
            // otherwise they sit one bar height above its bottom, or two when a bottom slot meets
            // a non-fitting container.
            yPosForCaptionsContainer = when {
                progressPlaceable != null && isContainerUnderMaxHeight && bottomSlot == null -> totalHeightNeeded + spacing
                progressPlaceable != null && isContainerUnderMaxHeight -> totalHeightNeeded - progressPlaceable.height
                progressPlaceable == null -> null
                bottomSlot == null -> totalHeightNeeded - progressPlaceable.height
                else -> totalHeightNeeded - progressPlaceable.height * 2
            }
        }

        // Centres the container, e.g. (1080 - 900) / 2 = 90; every child shares this x.
        val containerXPos = (constraints.maxWidth - containerWidthActual) / 2
        val totalHeight = modal?.contentBottom ?: totalHeightNeeded

        return layout(constraints.maxWidth, maxWrapperHeight) {
            // Place the main container
            containerPlaceable.place(containerXPos, 0)

            // Calculate bottom content position
            val bottomContentYPos = when {
                // When the container fits, bottom content follows the bar; with no bar it sits
                // inside the container's bottom in fullscreen, or spacing below it otherwise.
                isContainerUnderMaxHeight -> {
                    progressBarYPos
                        ?: if (isFullscreen) {
                            containerPlaceable.height - heightOf(bottomContentPlaceable?.height) - spacing
                        } else {
                            containerPlaceable.height + spacing
                        }
                }
                topSlot == null -> containerPlaceable.height - heightOf(bottomContentPlaceable?.height) - spacing
                else -> containerPlaceable.height - heightOf(progressPlaceable?.height) - 10
            }

            // Calculate caption position
            var captionYPos = if (isActionFullyVisible) {
                // With no gap, captions use the modal's progress top, the precomputed caption y,
                // or the container bottom minus (bar height - 10), doubled when the container does
                // not fit.
                when {
                    modal != null -> heightOf(modal.progressTop)
                    bottomSlot == null -> heightOf(yPosForCaptionsContainer)
                    isContainerUnderMaxHeight -> containerPlaceable.height - (heightOf(progressPlaceable?.height) - 10)
                    else -> containerPlaceable.height - (heightOf(progressPlaceable?.height) - 10) * 2
                }
            } else if (bottomSlot == null) {
                totalHeight - heightOf(progressPlaceable?.height) - 10
            } else {
                // The step is counted twice when the container does not fit, e.g. 1600 - (40 + 10)
                // * 2 = 1500.
                totalHeight - (heightOf(progressPlaceable?.height) + 10) * (if (isContainerUnderMaxHeight) 1 else 2)
            }
            if (isActionFullyVisible && bottomSlot != null && !isContainerUnderMaxHeight) {
                captionYPos -= spacing
            }
            // Whether the progress bar sits above the action row in fullscreen
            val needsModalProgressShift =
                progressPosition == StorytellerClipsProgressBarPosition.ABOVE_ACTION &&
                    progressPlaceable != null &&
                    isFullscreen &&
                    !isAnchored
            val indicatorTopTarget = if (indicatorPlaceable != null) {
                val padding = spacing
                val yTarget = (minIndicatorTop ?: padding)

                // Position indicators just above the progress bar
                var indicatorTop = when {
                    // The indicator is lifted above the captions only under the shift conditions,
                    // keeping minIndicatorTop (or spacing) between them, e.g. 1500 - 8 - 60 =
                    // 1432, floored at 0; otherwise it ends at totalHeight.
                    progressPlaceable != null && progressPosition == StorytellerClipsProgressBarPosition.ABOVE_ACTION && isFullscreen && !isAnchored ->
                        maxOf(captionYPos - yTarget - indicatorPlaceable.height, 0)
                    else -> totalHeight - indicatorPlaceable.height
                }

                indicatorTop
            } else {
                null
            }

            // This value exists only in fullscreen with trackInfo.endFlag set and a non-negative
            // indicatorPadding; it is the indicator bottom minus that padding, e.g. 1432 + 60 - 12
            // = 1480.
            val trackTopTarget = if (indicatorPlaceable != null && indicatorTopTarget != null) {
                val indicatorBottom = indicatorTopTarget + indicatorPlaceable.height
                if (isFullscreen && trackInfo?.endFlag == true && indicatorPadding >= 0) indicatorBottom - indicatorPadding else null
            } else{
                null
            }

            // Clamp so it stays above the track top target
            val captionTopTarget = if (!needsModalProgressShift && progressPlaceable != null) {
                // Captions rise so that a positive-height bar ends minIndicatorTop above
                // trackTopTarget, e.g. min(1500, 1480 - 8 - 40) = 1432; any missing or negative
                // input keeps captionYPos.
                progressPlaceable.height.takeIf { it > 0 }?.let { progressHeight ->
                    trackTopTarget?.let { trackTop ->
                        minIndicatorTop?.takeIf { it >= 0 }?.let { minIndicatorTopValue ->
                            min(captionYPos, trackTop - minIndicatorTopValue - progressHeight)
                        } ?: captionYPos
                    } ?: captionYPos
                } ?: captionYPos
            } else {
                captionYPos
            }
            // How far the captions rose, 68 in that example; it is subtracted again from the
            // caption and track positions so they move together.
            val captionAdjustment = captionYPos - captionTopTarget
            // The bar is placed at captionTopTarget; progressBarYPos only feeds bottomContentYPos.
            var progressYPos = captionTopTarget

            // Shadows the property and is nonzero only when the indicator has a positive height
            // and the shift is active.
            val captionOffset = captionOffset.takeIf{ heightOf(indicatorPlaceable?.height) > 0 && needsModalProgressShift && progressPlaceable != null && isFullscreen && !isAnchored} ?: 0

            // Place progress placeable if available
            if (progressPlaceable != null) {
                progressPlaceable.place(containerXPos, progressYPos)
            }

            // Place caption and track placeables
            if (isActionFullyVisible) {
                // Shadows the property. It is the caption top that ends the captions at
                // yPosForCaptionsContainer, or at totalHeight when that is null.
                val modalOffset = yPosForCaptionsContainer?.let { modalProgressTop ->
                    modalProgressTop - captionPlaceable.height
                } ?: (totalHeight - captionPlaceable.height)
                val bottomContentSpacing = when {
                    isContainerUnderMaxHeight && bottomSlot == null -> spacing
                    isContainerUnderMaxHeight && isFullscreen -> heightOf(bottomContentPlaceable?.height) + spacing
                    !isContainerUnderMaxHeight && topSlot == null -> heightOf(bottomContentPlaceable?.height) + spacing
                    else -> 0
                }
                // E.g. caption bottom 1608, caption height 120, spacing 8 and no adjustment give
                // 1608 - 120 - 8 = 1480.
                val captionTop = modalOffset - bottomContentSpacing - captionAdjustment - captionOffset
                var trackIndicatorTop = captionTop
                val trackInfo = trackInfo
                // With startFlag, the track's height less trackOffset (floored at 0) ends
                // minTrackTop above trackTopTarget. E.g. 1480 - 8 - (100 - 20) = 1392 is used when
                // it is higher than captionTop.
                if (trackInfo != null && trackInfo.startFlag) {
                    val measuredTrackHeight = trackPlaceable.height
                    val trackHeight = (measuredTrackHeight - trackOffset).coerceAtLeast(0)
                    val minTopValue = minTrackTop?.takeIf { it >= 0 }
                    if (trackHeight > 0 && trackTopTarget != null && minTopValue != null) {
                        trackIndicatorTop = min(captionTop, trackTopTarget - minTopValue - trackHeight)
                    }
                }
                captionPlaceable.place(containerXPos, captionTop)
                trackPlaceable.place(containerXPos, trackIndicatorTop)
            } else {
                // With a gap, captions sit 2 above totalHeight. The exception is a bottom slot
                // with a non-fitting container, which also clears 10 plus the bar, or the bottom
                // content plus spacing when there is no bar.
                val captionYPos = when {
                    isContainerUnderMaxHeight -> {
                        totalHeight - captionPlaceable.height - 2
                    }
                    bottomSlot != null -> {
                        totalHeight - captionPlaceable.height - 10 -
                            (progressPlaceable?.height ?: (heightOf(bottomContentPlaceable?.height) + spacing))
                    }
                    else -> {
                        totalHeight - captionPlaceable.height - 2
                    }
                }
                captionPlaceable.place(containerXPos, captionYPos - captionAdjustment - captionOffset)

                val trackYPos = when {
                    isContainerUnderMaxHeight -> {
                        totalHeight - captionPlaceable.height - 2 -
                            heightOf(progressPlaceable?.height)
                    }
                    bottomSlot != null -> {
                        totalHeight - captionPlaceable.height - 10 -
                            (progressPlaceable?.height?.times(2) ?: (heightOf(bottomContentPlaceable?.height) + spacing))
                    }
                    else -> {
                        totalHeight - captionPlaceable.height - 2 -
                            heightOf(progressPlaceable?.height)
                    }
                }
                // The track follows the captions' adjustment and offset, then gets the same
                // startFlag clamp as the branch above.
                var trackIndicatorTop = trackYPos - captionAdjustment - captionOffset
                val trackInfo = trackInfo
                if (trackInfo != null && trackInfo.startFlag) {
                    val measuredTrackHeight = trackPlaceable.height
                    val trackHeight = (measuredTrackHeight - trackOffset).coerceAtLeast(0)
                    val minTopValue = minTrackTop?.takeIf { it >= 0 }
                    if (trackHeight > 0 && trackTopTarget != null && minTopValue != null) {
                        trackIndicatorTop = min(trackIndicatorTop, trackTopTarget - minTopValue - trackHeight)
                    }
                }
                trackPlaceable.place(containerXPos, trackIndicatorTop)
            }

            // Place bottom content placeable if available
            bottomContentPlaceable?.place(
                x = containerXPos,
                y = bottomContentYPos
            )

            indicatorPlaceable?.place(
                x = containerXPos,
                y = indicatorTopTarget ?: (totalHeight - indicatorPlaceable.height)
            )
        }
    }
}
