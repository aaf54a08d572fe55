/*
 * Lays out composable children in a fixed set of columns without scrolling, filling rows from top
 * to bottom. The public entry point remembers a function that turns the incoming width constraint
 * into pixel widths for each column. It then remembers a MeasurePolicy built around that function,
 * so both survive recomposition until the columns or the arrangements change. When measuring, the
 * policy asks for the column widths, passes them to GridMeasureHelper with both arrangements, and
 * calls measure, arrange and place in that order.
 */
package com.torsano.ui.compose.components.lists.grid.noscroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * Because it is public and inline, it can only call internal helpers marked PublishedApi, which is
 * why both remember functions below carry that annotation.
 */
@Composable
inline fun VerticalNonScrollableGrid(
    columns: NonScrollableGridCells,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable () -> Unit,
) {
    val calculateColumnCellWidthsFunction = rememberColumnCellWidthConstraints(columns, horizontalArrangement)
    val measurePolicy = rememberVerticalGridMeasurePolicy(
        calculateColumnCellWidthsFunction,
        horizontalArrangement,
        verticalArrangement,
    )

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

/**
 * Keyed on columns and the horizontal arrangement, so the returned lambda keeps its identity until
 * one of them changes; the measure policy below uses that identity as a key.
 */
@PublishedApi
@Composable
internal fun rememberColumnCellWidthConstraints(
    columns: NonScrollableGridCells,
    horizontalArrangement: Arrangement.Horizontal,
): (Density, Constraints) -> List<Int> =
    remember(columns, horizontalArrangement) {
        { density, constraints ->
            calculateColumnCellWidths(columns, horizontalArrangement, density, constraints)
        }
    }

@PublishedApi
@Composable
internal fun rememberVerticalGridMeasurePolicy(
    calculateColumnCellWidthConstraints: (Density, Constraints) -> List<Int>,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
): MeasurePolicy =
    remember(calculateColumnCellWidthConstraints, horizontalArrangement, verticalArrangement) {
        // The vertical arrangement places rows along the main axis, and the horizontal one places
        // cells within a row along the cross axis; each spacing is passed separately as a Dp.
        gridMeasurePolicy(
            calculateColumnCellWidthConstraints,
            { totalSize, sizes, layoutDirection, density, outPositions ->
                arrangeVertical(
                    verticalArrangement,
                    totalSize,
                    sizes,
                    layoutDirection,
                    density,
                    outPositions,
                )
            },
            verticalArrangement.spacing,
            { totalSize, sizes, layoutDirection, density, outPositions ->
                arrangeHorizontal(
                    horizontalArrangement,
                    totalSize,
                    sizes,
                    layoutDirection,
                    density,
                    outPositions,
                )
            },
            horizontalArrangement.spacing,
        )
    }

/**
 * Takes its axes as main and cross rather than vertical and horizontal, but the layout call below
 * always reports the cross size as width and the main size as height.
 */
internal fun gridMeasurePolicy(
    calculateCrossAxisCellConstraints: Density.(Constraints) -> List<Int>,
    mainAxisArrangement: (
        totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, density: Density, outPositions: IntArray,
    ) -> Unit,
    mainAxisSpacing: Dp,
    crossAxisArrangement: (
        totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, density: Density, outPositions: IntArray,
    ) -> Unit,
    crossAxisSpacing: Dp,
): MeasurePolicy = object : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // One slot per child, handed to the helper to hold the measured placeables.
        val measuredResults = arrayOfNulls<Placeable>(measurables.size)

        // Invoked with the MeasureScope as its Density receiver; the size of the list is the
        // column count, so three widths mean three columns.
        val calculateCrossAxisCellConstraints = calculateCrossAxisCellConstraints(constraints)
        val crossAxisCellCount = calculateCrossAxisCellConstraints.size

        val measureHelper = GridMeasureHelper(
            measurables = measurables,
            placeables = measuredResults,
            crossAxisCellConstraintsList = calculateCrossAxisCellConstraints,
            crossAxisCount = crossAxisCellCount,
            mainAxisArrangement = mainAxisArrangement,
            mainAxisSpacing = mainAxisSpacing,
            crossAxisArrangement = crossAxisArrangement,
            crossAxisSpacing = crossAxisSpacing,
        )

        val measureResult = measureHelper.measure(this, constraints)

        // Arranging needs the sizes found while measuring, and placing inside the layout block
        // needs both results, so this order cannot change.
        val layoutResult = measureHelper.arrange(this, measureResult)

        return layout(
            layoutResult.crossAxisLayoutSize,
            layoutResult.mainAxisLayoutSize,
        ) {
            measureHelper.place(this, measureResult, layoutResult)
        }
    }
}

private fun calculateColumnCellWidths(
    cells: NonScrollableGridCells,
    horizontal: Arrangement.Horizontal,
    density: Density,
    constraints: Constraints,
) = constraints.maxWidth.let { maxWidth ->
    if (maxWidth != Constraints.Infinity) {
        with(density) {
            with(cells) {
                calculateCrossAxisCellSizes(
                    maxWidth,
                    horizontal.spacing.roundToPx(),
                )
            }
        }
    } else {
        throw IllegalStateException("VerticalGrid's width should be measurable, not an infinite.")
    }
}

private fun arrangeVertical(
    vertical: Arrangement.Vertical,
    i: Int,
    sizes: IntArray,
    direction: LayoutDirection,
    density: Density,
    outPosition: IntArray,
) {
    // Vertical arrangements take no layout direction, so direction goes unused here; horizontal
    // ones need it to mirror cells for right to left.
    with(vertical) { density.arrange(i, sizes, outPosition) }
}

private fun arrangeHorizontal(
    horizontal: Arrangement.Horizontal,
    i: Int,
    sizes: IntArray,
    layoutDirection: LayoutDirection,
    density: Density,
    outPosition: IntArray,
) {
    with(horizontal) { density.arrange(i, sizes, layoutDirection, outPosition) }
}
