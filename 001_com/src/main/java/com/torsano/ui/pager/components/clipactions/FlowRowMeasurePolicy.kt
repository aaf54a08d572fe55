/*
 * Lays out children left to right and wraps to a new row when the next child plus its gap would
 * pass the maximum width. Each child is measured once at its natural size, then packed greedily
 * into rows. The layout is as wide as the widest row and as tall as the row heights plus the
 * vertical gaps between them. Children keep their own sizes and are top-aligned within each row.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class FlowRowMeasurePolicy(
    private val density: Density,
    private val horizontalSpacing: Dp,
    private val verticalSpacing: Dp
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Spacing is converted from Dp to whole pixels once per pass, so every gap uses the same
        // integer width.
        val hSpacingPx = with(density) { horizontalSpacing.roundToPx() }
        val vSpacingPx = with(density) { verticalSpacing.roundToPx() }

        // Measure all children individually with the minimum sizes reset to zero
        // This gives each item its natural size within the maximum bounds
        val childrenSizes = measurables.map { measurable ->
            measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
        }

        if (childrenSizes.isEmpty()) {
            return layout(0, 0) {}
        }

        // Calculate layout without forcing uniform sizes
        val rows = mutableListOf<List<Placeable>>()
        var currentRow = mutableListOf<Placeable>()
        var currentRowWidth = 0

        for (child in childrenSizes) {
            val childWidth = child.width
            // The first child of a row takes no leading gap, and each later child adds one gap
            // before itself. With maxWidth 200, spacing 8 and widths 90, 90, 50, the rows become
            // [90, 90] at 188, then [50], since 188 + 8 + 50 = 246 exceeds 200.
            val widthWithSpacing = if (currentRow.isEmpty()) {
                childWidth
            } else {
                currentRowWidth + hSpacingPx + childWidth
            }

            // A row wraps only when it is non-empty, so every row holds at least one child and no
            // empty row is ever added.
            if (widthWithSpacing > constraints.maxWidth && currentRow.isNotEmpty()) {
                // Start a new row
                rows.add(currentRow.toList())
                currentRow = mutableListOf(child)
                currentRowWidth = childWidth
            } else {
                currentRow.add(child)
                currentRowWidth = widthWithSpacing
            }
        }

        if (currentRow.isNotEmpty()) {
            rows.add(currentRow.toList())
        }

        // Calculate final dimensions
        val layoutWidth = if (rows.isEmpty()) {
            0
        } else {
            rows.maxOf { row ->
                row.sumOf { it.width } + (row.size - 1) * hSpacingPx
            }
        }

        val layoutHeight = if (rows.isEmpty()) {
            0
        } else {
            rows.sumOf { row ->
                row.maxOf { it.height }
            } + (rows.size - 1) * vSpacingPx
        }

        return layout(layoutWidth, layoutHeight) {
            var currentY = 0

            rows.forEach { row ->
                val rowHeight = row.maxOf { it.height }
                // x restarts at zero on each row, and placeRelative mirrors the positions in
                // right-to-left layouts.
                var currentX = 0

                row.forEach { placeable ->
                    // Position based on natural height, no forcing to uniform size
                    placeable.placeRelative(x = currentX, y = currentY)

                    // Move to next position (just add width and spacing)
                    currentX += placeable.width + hSpacingPx
                }

                currentY += rowHeight + vSpacingPx
            }
        }
    }
}
