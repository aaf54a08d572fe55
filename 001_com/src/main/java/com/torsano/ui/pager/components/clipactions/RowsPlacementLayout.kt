/*
 * Places already-measured children row by row as the placement step of a custom layout. In each
 * row, items run from the start edge and are separated by horizontalSpacing. Each row starts below
 * the previous one by that row's tallest item plus verticalSpacing.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.ui.layout.Placeable

class RowsPlacementLayout(
    private val rows: ArrayList<List<Placeable>>,
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        var offsetY = 0

        rows.forEach { row ->
            val rowHeight = row.maxOf { it.height }
            var offsetX = 0

            row.forEach { placeable ->
                // margin center
                val offsetYMargin = (rowHeight - placeable.height) / 2
                // placeRelative mirrors x in right-to-left layouts, so rows flow from the start
                // edge.
                placeable.placeRelative(
                    x = offsetX,
                    y = offsetYMargin + offsetY,
                )
                offsetX += placeable.width + horizontalSpacing
            }

            offsetY += rowHeight + verticalSpacing
        }
    }
}
