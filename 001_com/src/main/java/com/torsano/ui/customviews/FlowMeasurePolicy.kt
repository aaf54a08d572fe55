/*
 * Lays out children left to right in two passes, starting a new row whenever the next child would
 * pass the maximum width. The measuring pass counts how many children fit within maxLines and
 * maxHeight, and records an overflow flag and the last counted index. The placement pass repeats
 * the wrapping rule to position children, then reports both values through onLayout.
 */
package com.torsano.ui.customviews

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class FlowMeasurePolicy(
    private val maxLines: Int, private val onLayout: (Boolean, Int) -> Unit
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>, constraints: Constraints
    ): MeasureResult {
        var yPos = 0
        var xPos = 0
        var maxY = 0

        var currentVisibleItems = 0
        // Index of the last item counted while measuring; -1 when none was
        var lastVisibleIndex = -1
        var currentLines = 0
        var isHavingMoreItems = false

        // Children are measured with zero minimums, so each one keeps its own size.
        val placeables = measurables.map { child ->
            child.measure(constraints.copy(minWidth = 0, minHeight = 0))
        }

        for (placeable in placeables) {
            if (xPos + placeable.width > constraints.maxWidth) {
                xPos = 0
                yPos += maxY
                maxY = 0
                currentLines += 1
                // With maxWidth 100, widths 60, 60, 60 and maxLines 2, the second child wraps to a
                // new row and the third would wrap again. The loop then stops with overflow true
                // and lastVisibleIndex 1.
                if (currentLines == maxLines) {
                    isHavingMoreItems = true
                    break
                }
            }
            lastVisibleIndex = currentVisibleItems
            currentVisibleItems++
            xPos += placeable.width
            if (maxY < placeable.height) {
                maxY = placeable.height
            }
            val calculatedHeight = yPos + maxY
            // A child that pushes the height past the limit is still counted in lastVisibleIndex
            // before the loop stops.
            if (calculatedHeight > constraints.maxHeight) {
                isHavingMoreItems = true
                break
            }
        }
        // The layout height is the height of the filled rows, capped at maxHeight.
        return layout(constraints.maxWidth,
            (yPos + maxY).let { if (it > constraints.maxHeight) constraints.maxHeight else it }) {

            yPos = 0; xPos = 0; maxY = 0; currentVisibleItems = 0; currentLines = 0;

            for (placeable in placeables) {

                // Placement resets the counters and stops after the last item counted while measuring.
                if (currentLines == maxLines) break
                if (currentVisibleItems > lastVisibleIndex) break

                if (xPos + placeable.width > constraints.maxWidth) {
                    xPos = 0
                    yPos += maxY
                    maxY = 0
                    currentLines += 1
                    if (currentLines == maxLines) {
                        break
                    }
                }

                if (currentLines < maxLines) {
                    placeable.placeRelative(xPos, yPos)
                    currentVisibleItems++

                }
                xPos += placeable.width
                if (maxY < placeable.height) {
                    maxY = placeable.height
                }

            }

            onLayout(isHavingMoreItems, lastVisibleIndex)

        }
    }

}
