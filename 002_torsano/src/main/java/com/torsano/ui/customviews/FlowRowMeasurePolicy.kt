/*
 * Measures composable children and lays them out left to right, wrapping to a new row when the
 * next child would exceed the maximum width. The first pass decides truncation and the last child
 * that fits, stopping when the row count reaches maxLines or the running height exceeds maxHeight.
 * The placement pass walks the rows again and positions children up to the last fitted one and
 * within maxLines. The content callback is then given the truncation flag and that index.
 */
package com.torsano.ui.customviews

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * A [MeasurePolicy] that arranges children horizontally until the available width
 * is exceeded, then wraps to the next line. Supports a max lines constraint and notifies via
 * [content] whether the content overflowed or was truncated.
 *
 * @param maxLines The maximum number of lines to render before truncation.
 * @param content Callback invoked after layout with a boolean indicating truncation and
 *   the index of the last item fitted before truncation, or -1 if there is none.
 */
internal class FlowRowMeasurePolicy(
    private val maxLines: Int,
    private val content: (Boolean, Int) -> Unit
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Every child is measured, including ones that will not be placed.
        val placeables = measurables.map { measurable ->
            measurable.measure(
                // Measure each child without minimum size constraints
                constraints.copy(minWidth = 0, minHeight = 0)
            )
        }

        var lineIndex = 0
        var xPosition = 0
        var yPosition = 0
        var lastPlacedIndex = -1
        var lastRowHeight = 0
        var isTruncated = false
        var totalHeight = 0
        for((index, placeable) in placeables.withIndex()) {
            // Will this placeable fit in the current row?
            if(xPosition + placeable.width > constraints.maxWidth) {
                xPosition = 0
                yPosition += lastRowHeight
                lastRowHeight = 0
                lineIndex++
                if(lineIndex == maxLines) {
                    isTruncated = true
                    break
                }
            }

            lastPlacedIndex = index

            xPosition += placeable.width

            if(lastRowHeight < placeable.height) {
                lastRowHeight = placeable.height
            }

            // The height so far is the top of the current row plus its tallest child.
            totalHeight = yPosition + lastRowHeight

            if(totalHeight > constraints.maxHeight) {
                isTruncated = true
                lastPlacedIndex = index - 1
                break
            }
        }

        // Now that all placeables are measured, define the size.
        totalHeight = totalHeight.coerceAtMost(constraints.maxHeight)

        val width = constraints.maxWidth
        val height = totalHeight

        return layout(width, height) {
            // The counters are reset so that placement repeats the same row-breaking as the first
            // pass.
            lineIndex = 0
            yPosition = 0
            xPosition = 0
            lastRowHeight = 0
            var placed = 0;
            for(placeable in placeables) {
                if(placed > lastPlacedIndex) break
                // Check if we've hit the max lines
                if(lineIndex == maxLines) {
                    break
                }

                if(xPosition + placeable.width > constraints.maxWidth) {
                    xPosition = 0
                    yPosition += lastRowHeight
                    lastRowHeight = 0;
                    lineIndex++

                    if(lineIndex == maxLines) {
                        break
                    }
                }

                if(lineIndex < maxLines) {
                    placeable.placeRelative(xPosition, yPosition)
                    placed++
                }

                xPosition += placeable.width

                if(lastRowHeight < placeable.height) {
                    lastRowHeight = placeable.height
                }
            }

            // Runs inside the placement block, so it is called on each placement pass with the
            // values from the first pass.
            content(isTruncated, lastPlacedIndex)
        }
    }


}
