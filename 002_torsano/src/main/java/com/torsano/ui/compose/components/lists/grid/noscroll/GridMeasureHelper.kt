/*
 * Lays out a non-scrolling grid with a fixed number of columns in three passes that must run in
 * order on the same instance: measure, arrange, place. measure walks the children row by row and
 * stores each Placeable in the shared placeables array at index row * crossAxisCount + column. It
 * returns the row and column counts with clamped layout sizes. arrange reads those stored
 * placeables to find each row's tallest cell, then passes the row heights and the widths from
 * crossAxisCellConstraintsList to the two arrangement callbacks, which write start offsets into
 * output arrays. place reads the same placeables and offsets and puts each child at its column's x
 * and its row's y.
 */
package com.torsano.ui.compose.components.lists.grid.noscroll

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max
import kotlin.math.min

/**
 * Preconditions: placeables needs at least measurables.size slots, and
 * crossAxisCellConstraintsList needs at least crossAxisCount entries, because measure indexes both
 * directly. crossAxisCount must be non-zero because measure divides by it.
 */
internal class GridMeasureHelper constructor(
    val measurables: List<Measurable>,
    val placeables: Array<Placeable?>,
    val crossAxisCellConstraintsList: List<Int>,
    val crossAxisCount: Int,
    val mainAxisArrangement: (
        totalSize: Int,
        mainAxisSizes: IntArray,
        layoutDirection: LayoutDirection,
        density: Density,
        outPosition: IntArray
    ) -> Unit,
    val mainAxisSpacing: Dp,
    val crossAxisArrangement: (
        totalSize: Int,
        crossAxisSizes: IntArray,
        layoutDirection: LayoutDirection,
        density: Density,
        outPosition: IntArray
    ) -> Unit,
    val crossAxisSpacing: Dp
) {

    /**
     * Measures each child once. Its cross-axis size is fixed by its column entry, and its
     * main-axis budget shrinks by what earlier rows used. The result records the sizes and counts
     * that arrange and place rely on.
     */
    fun measure(measureScope: MeasureScope, constraints: Constraints): GridMeasureResult =
        with(measureScope) {
            val orientationIndependentConstraints =
                OrientationIndependentConstraints(constraints)

            // Spacing is rounded to whole pixels once, so every gap in both passes uses the same
            // integer.
            val mainAxisSpacingPx = mainAxisSpacing.roundToPx()
            val crossAxisSpacingPx = crossAxisSpacing.roundToPx()

            // Widest row seen so far, measured as the sum of column widths plus the gaps between
            // them.
            var largestCrossAxisCellSize = 0

            // Main-axis space used by finished rows, including row gaps. mainAxisCellsCount keeps
            // the largest value of it, which is the final value because it only grows.
            var mainAxisAdvancedSize = 0
            var mainAxisCellsCount = 0

            val measurablesCount = measurables.size

            // Ceiling division. For example, 7 children in 3 columns give 2 remainder 1, so 3
            // rows, and 6 children give 2 rows. With no children the count is 0 and the loops do
            // nothing.
            val mainAxisCount =
                if (measurablesCount.rem(crossAxisCount) == 0) {
                    measurablesCount.div(crossAxisCount)
                } else {
                    measurablesCount.div(crossAxisCount) + 1
                }

            // This index runs across all rows, so child k lands in row k / crossAxisCount and
            // column k % crossAxisCount. A partial last row is handled by the bounds check inside
            // the column loop.
            var measurableIdx = 0

            for (mainAxisIdx in 0 until mainAxisCount) {

                // max cell size on MainAxis
                var maxMainAxisCellSize = 0

                // start from the beginning in each row
                val remainingMainAxisSize = orientationIndependentConstraints.mainAxisMaxSize

                // Resets for each row, so every row measures its cross-axis extent from zero.
                var advancedCrossAxisSize = 0

                for (crossAxisIdx in 0 until crossAxisCount) {
                    if (measurableIdx < measurablesCount) {

                        val remainingCrossAxisSize =
                            orientationIndependentConstraints.crossAxisMaxSize.coerceAtLeast(0)

                        val measurable = measurables[measurableIdx]

                        // A negative column entry becomes 0, so the cell constraints below can
                        // never be negative.
                        val crossAxisCellConstraints = crossAxisCellConstraintsList[crossAxisIdx]
                            .coerceAtLeast(0)

                        // Constraints.Infinity passes through unchanged. Otherwise the budget is
                        // what earlier rows left. For example, a 500 max with 320 used gives 180,
                        // floored at 0.
                        val mainAxisMaxSize = if (remainingMainAxisSize == Constraints.Infinity) {
                            Constraints.Infinity
                        } else {
                            (remainingMainAxisSize - mainAxisAdvancedSize).coerceAtLeast(0)
                        }

                        // при бесконечном ограничении берём размер ячейки, иначе всё доступное место
                        val crossAxisMaxSize = if (remainingCrossAxisSize == Constraints.Infinity) {
                            crossAxisCellConstraints
                        } else {
                            remainingCrossAxisSize
                        }

                        // The cross min and max are both the column width clamped to [0,
                        // crossAxisMaxSize], so each child gets an exact cross size. For example,
                        // width 120 with max 100 gives exactly 100. A main min of 0 lets the child
                        // choose its own height.
                        val cellOrientationConstraints = OrientationIndependentConstraints(
                            mainAxisMinSize = 0,
                            mainAxisMaxSize = mainAxisMaxSize,

                            // TODO REFACTOR

                            crossAxisMinSize = crossAxisCellConstraints.coerceIn(0, crossAxisMaxSize),

                            crossAxisMaxSize = crossAxisCellConstraints.coerceIn(0, crossAxisMaxSize)
                        )

                        val cellConstraints = cellOrientationConstraints.toConstraints()

                        // Each measurable is measured exactly once per pass, as Compose layout
                        // requires.
                        val placeable = measurable.measure(constraints = cellConstraints)

                        // The last column adds no trailing gap. Other columns add the spacing,
                        // trimmed to the cross space left after this cell. For example, max 300,
                        // 200 advanced and a 90 cell give min(16, 10) = 10 for a 16px spacing.
                        val preCalculatedAdvancedCrossAxisSize = if (crossAxisIdx == crossAxisCount - 1) {
                            0
                        } else {
                            min(
                                crossAxisSpacingPx,
                                (remainingCrossAxisSize - advancedCrossAxisSize - crossAxisCellConstraints).coerceAtLeast(0)
                            )
                        }

                        // calculate spacing between cells
                        val crossAxisSpacing = preCalculatedAdvancedCrossAxisSize

                        // The row advances by the configured column width, not by the placeable's
                        // measured width.
                        val incrementedAdvancedCrossAxisSize = advancedCrossAxisSize +
                                crossAxisCellConstraints + crossAxisSpacing

                        advancedCrossAxisSize = incrementedAdvancedCrossAxisSize

                        // Stored by running index. arrange and place later read the same slot
                        // using row * crossAxisCount + column.
                        placeables[measurableIdx] = placeable

                        // get the biggest cellSize in main axis to calculate final main axis size
                        maxMainAxisCellSize = maxOf(maxMainAxisCellSize, placeable.height)

                        measurableIdx++

                    }
                }

                // get biggest cellSize to calculate final cross axis size
                largestCrossAxisCellSize = max(largestCrossAxisCellSize, advancedCrossAxisSize)

                // No gap after the last row. Other rows add the spacing, trimmed to what is left.
                // For example, max 500, 300 used and a 150 row give min(24, 50) = 24.
                val preCalculatedAdvanceMainAxisSize =
                    if (mainAxisIdx == mainAxisCount - 1) {
                        0
                    } else {
                        min(
                            mainAxisSpacingPx,
                            remainingMainAxisSize - mainAxisAdvancedSize - maxMainAxisCellSize
                        )
                    }

                val mainAxisSpacing = preCalculatedAdvanceMainAxisSize

                val incrementedAdvancedMainAxisSize =
                    mainAxisAdvancedSize + maxMainAxisCellSize + mainAxisSpacing

                mainAxisAdvancedSize = incrementedAdvancedMainAxisSize

                // Tracks the accumulated main-axis extent that becomes the layout's main size
                // below.
                mainAxisCellsCount = max(mainAxisCellsCount, mainAxisAdvancedSize)
            }

            // Clamped into the incoming bounds. For example, content of 260 with a min of 300
            // reports 300.
            val mainAxisLayoutSize =
                mainAxisCellsCount
                    .coerceIn(
                        minimumValue = orientationIndependentConstraints.mainAxisMinSize,
                        maximumValue = orientationIndependentConstraints.mainAxisMaxSize
                    )

            val crossAxisLayoutSize =
                largestCrossAxisCellSize.coerceIn(
                    minimumValue = orientationIndependentConstraints.crossAxisMinSize,
                    maximumValue = orientationIndependentConstraints.crossAxisMaxSize
                )

            // The original constraints are returned so that arrange clamps against the same bounds
            // measure used.
            GridMeasureResult(
                constraints = orientationIndependentConstraints,
                mainAxisCount = mainAxisCount,
                crossAxisCount = crossAxisCount,
                mainAxisLayoutSize = mainAxisLayoutSize,
                crossAxisLayoutSize = crossAxisLayoutSize
            )
        }

    /**
     * Must run after measure, because it reads the placeables measure stored. It turns row heights
     * and column widths into start offsets.
     */
    fun arrange(
        measureScope: MeasureScope,
        measureResult: GridMeasureResult
    ): GridArrangeResult =
        with(measureScope) {
            val constraints = measureResult.constraints
            val mainAxisCount = measureResult.mainAxisCount
            val crossAxisCount = measureResult.crossAxisCount
            val mainAxisLayoutSize = measureResult.mainAxisLayoutSize
            val crossAxisLayoutSize = measureResult.crossAxisLayoutSize

            val mainAxisPositions = IntArray(mainAxisCount) { 0 }
            val crossAxisPositions = IntArray(crossAxisCount) { 0 }
            val mainAxisSizes = IntArray(mainAxisCount) { 0 }

            for (mainAxisIdx in 0 until mainAxisCount) {

                // Heights of one row's cells. For a partial last row, getOrNull and the ?: 0
                // default turn out-of-range or null slots into 0.
                val crossAxisSizes = IntArray(crossAxisCount) { crossAxisIdx ->
                    placeables.getOrNull(
                        mainAxisIdx * this@GridMeasureHelper.crossAxisCount + crossAxisIdx
                    )?.height ?: 0
                }
                // Guards the crossAxisSizes[0] read for a zero-column grid.
                val biggestHeight = if (crossAxisCount == 0) {
                    0
                } else {
                    var max = crossAxisSizes[0]
                    for (i in 1 until crossAxisCount) {
                        max = maxOf(max, crossAxisSizes[i])
                    }
                    max
                }

                mainAxisSizes[mainAxisIdx] = biggestHeight
            }

            // Takes the larger of the summed row heights and measure's size, which includes gaps,
            // and clamps it. For example, rows of 100 and 80 with a 16 gap give max(180, 196) =
            // 196.
            val totalMainAxisSize =
                maxOf(mainAxisSizes.sum(), mainAxisLayoutSize).coerceIn(
                    minimumValue = constraints.mainAxisMinSize,
                    maximumValue = constraints.mainAxisMaxSize
                )

            // The callback writes one start offset per row into mainAxisPositions. It decides how
            // any spare space is distributed.
            mainAxisArrangement(
                totalMainAxisSize,
                mainAxisSizes,
                layoutDirection,
                measureScope,
                mainAxisPositions
            )

            // Uses the configured column widths, so columns line up even when children are
            // narrower than their column.
            val totalCrossAxisSize = maxOf(crossAxisCellConstraintsList.sum(), crossAxisLayoutSize)
                .coerceIn(
                    minimumValue = constraints.crossAxisMinSize,
                    maximumValue = constraints.crossAxisMaxSize
                )

            // Column offsets come from the configured widths, not measured widths. Every row
            // therefore shares the same x positions.
            crossAxisArrangement(
                totalCrossAxisSize,
                crossAxisCellConstraintsList.toIntArray(),
                layoutDirection,
                measureScope,
                crossAxisPositions
            )

            GridArrangeResult(
                mainAxisPositions = mainAxisPositions,
                crossAxisPositions = crossAxisPositions,
                mainAxisLayoutSize = totalMainAxisSize,
                crossAxisLayoutSize = totalCrossAxisSize
            )
        }

    /**
     * Must run after measure and arrange. It visits cells in the same row-major order that measure
     * filled, and stops when the index reaches placeables.size. Every visited slot must have been
     * filled by measure, or the !! throws.
     */
    fun place(
        placeableScope: PlacementScope,
        measureResult: GridMeasureResult,
        arrangeResult: GridArrangeResult
    ) = with(placeableScope) {
        val mainAxisCount = measureResult.mainAxisCount
        val crossAxisCount = measureResult.crossAxisCount

        var placeableIdx = 0

        for (mainAxisIdx in 0 until mainAxisCount) {
            for (crossAxisIdx in 0 until crossAxisCount) {
                if (placeableIdx < placeables.size) {
                    val placeable = placeables[placeableIdx]!!
                    // x comes from the column and y from the row. PlacementScope.place does not
                    // mirror positions for right-to-left layouts.
                    placeable.place(
                        x = arrangeResult.crossAxisPositions[crossAxisIdx],
                        y = arrangeResult.mainAxisPositions[mainAxisIdx]
                    )

                    placeableIdx++
                }
            }
        }
    }

}
