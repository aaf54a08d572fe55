/*
 * Compose measure policy that sizes the layout to the first child, the ad icon, and places an
 * optional second child over it. The overlay's position comes from the overlay's x and y tokens,
 * either as an explicit offset or as an alignment within the icon's frame. The result is then
 * clamped so the overlay stays inside the icon's measured bounds.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.ui.ads.AdIconLayoutHelper

class AdIconOverlayMeasurePolicy(
    private val overlay: StorytellerAdIconOverlay?,
    private val horizontalOffset: Int?,
    private val verticalOffset: Int?,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // The first measurable is required, and an empty list throws.
        val iconPlaceable = measurables.first().measure(constraints)
        // Minimums are dropped so the overlay can measure smaller than the icon.
        val overlayPlaceable = measurables.getOrNull(1)?.measure(
            constraints.copy(
                minWidth = 0,
                minHeight = 0,
            ),
        )

        return layout(iconPlaceable.width, iconPlaceable.height) {
            iconPlaceable.place(0, 0)

            overlayPlaceable?.let { placeable ->
                val currentOverlay = overlay ?: return@let
                val offsetX = horizontalOffset
                val offsetY = verticalOffset
                val frame = AdIconLayoutHelper.frameBounds(
                    iconWidth = iconPlaceable.width,
                    iconHeight = iconPlaceable.height,
                    horizontalOffset = offsetX,
                    verticalOffset = offsetY,
                )
                val iconLeft = frame.left
                val iconTop = frame.top
                val iconWidthValue = frame.width
                val iconHeightValue = frame.height
                val overlayWidth = placeable.width.coerceAtLeast(0)
                val overlayHeight = placeable.height.coerceAtLeast(0)

                val horizontalTokenOffset = AdIconLayoutHelper.offset(currentOverlay.xPosition)
                val verticalTokenOffset = AdIconLayoutHelper.offset(currentOverlay.yPosition)
                val horizontalTokenAlignment = AdIconLayoutHelper.alignment(currentOverlay.xPosition)
                val verticalTokenAlignment = AdIconLayoutHelper.alignment(currentOverlay.yPosition)

                // An explicit offset wins. Otherwise "left" aligns to the frame's left edge and
                // anything else right-aligns, e.g. left 10, width 40 and overlay 12 gives 38.
                val targetX = when {
                    horizontalTokenOffset != null -> iconLeft + horizontalTokenOffset
                    horizontalTokenAlignment == "left" -> iconLeft
                    else -> iconLeft + iconWidthValue - overlayWidth
                }

                // The vertical position follows the same order, but it defaults to the top edge
                // and only "bottom" aligns to the lower edge.
                val targetY = when {
                    verticalTokenOffset != null -> iconTop + verticalTokenOffset
                    verticalTokenAlignment == "bottom" -> iconTop + iconHeightValue - overlayHeight
                    else -> iconTop
                }

                // Clamping keeps the overlay inside the icon. If the overlay is wider than the
                // icon, the upper bound becomes 0 and the overlay is pinned left.
                val clampedX = targetX.coerceIn(
                    0,
                    (iconPlaceable.width - overlayWidth).coerceAtLeast(0),
                )
                val clampedY = targetY.coerceIn(
                    0,
                    (iconPlaceable.height - overlayHeight).coerceAtLeast(0),
                )

                placeable.place(clampedX, clampedY)
            }
        }
    }
}
