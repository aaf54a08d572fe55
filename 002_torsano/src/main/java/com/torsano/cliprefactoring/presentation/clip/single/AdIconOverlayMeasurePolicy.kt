/*
 * Lays out a player frame and an optional ad icon. The first measurable is the frame. It sets the
 * layout size and is placed at the origin. The optional second one is the icon, positioned from
 * the overlay's xPosition and yPosition relative to the ad bounds that fitAspectRatio returns. The
 * final position is clamped so the icon stays inside the frame.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.ui.ads.Rect
import com.torsano.ui.ads.fitAspectRatio
import com.torsano.ui.ads.parseNonNegativeInt
import com.torsano.ui.ads.toLowerCaseTrimmed

private class AdIconOverlayMeasurePolicy(
    private val overlay: StorytellerAdIconOverlay?,
    private val horizontalMargin: Int?,
    private val verticalMargin: Int?,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The frame gets the incoming constraints unchanged. first() throws if there are no
        // children, so at least one is required.
        val frameContent = measurables.first().measure(constraints)
        // The minimums are dropped so the icon can be measured smaller than the frame.
        val iconContent = measurables.getOrNull(1)?.measure(
            constraints.copy(minWidth = 0, minHeight = 0)
        )

        return layout(frameContent.width, frameContent.height) {
            frameContent.place(0, 0)

            // Without an icon or an overlay, only the frame is placed.
            if (iconContent == null || overlay == null) {
                return@layout
            }

            val adBounds: Rect = fitAspectRatio(
                containerWidth = frameContent.width,
                containerHeight = frameContent.height,
                horizontalMargin = horizontalMargin,
                verticalMargin = verticalMargin,
            )

            val containerWidth = frameContent.width
            val containerHeight = frameContent.height
            val iconWidth = iconContent.width.coerceAtLeast(0)
            val iconHeight = iconContent.height.coerceAtLeast(0)

            val xNumeric = parseNonNegativeInt(overlay.xPosition)
            val yNumeric = parseNonNegativeInt(overlay.yPosition)
            val normalizedX = overlay.xPosition.toLowerCaseTrimmed()
            val normalizedY = overlay.yPosition.toLowerCaseTrimmed()

            // Numeric offsets are relative to the ad bounds; otherwise anchor to the named edge
            val xPos = when {
                xNumeric != null -> adBounds.left + xNumeric
                normalizedX == "left" -> adBounds.left
                else -> adBounds.left + adBounds.width - iconWidth
            }
            // Any y that is neither numeric nor "bottom" anchors to the top of the ad bounds.
            val yPos = when {
                yNumeric != null -> adBounds.top + yNumeric
                normalizedY == "bottom" -> adBounds.top + adBounds.height - iconHeight
                else -> adBounds.top
            }

            // The upper bound is floored at 0, so an icon wider or taller than the frame is placed
            // at 0 on that axis. For example, with a 1000 px container and a 40 px icon, x 990
            // becomes 960.
            iconContent.place(
                x = xPos.coerceIn(0, (containerWidth - iconWidth).coerceAtLeast(0)),
                y = yPos.coerceIn(0, (containerHeight - iconHeight).coerceAtLeast(0)),
            )
        }
    }
}
