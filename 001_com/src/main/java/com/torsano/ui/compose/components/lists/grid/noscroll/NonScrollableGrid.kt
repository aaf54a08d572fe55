/*
 * Builds a vertical grid that never scrolls, as a custom Compose layout. The inline composable
 * first remembers a column-width function built from the cell spec and the horizontal arrangement.
 * It then remembers a measure policy keyed on that function and both arrangements, so neither is
 * rebuilt on recomposition unless its inputs change. On each measure pass the policy computes the
 * cross-axis cell sizes from the incoming constraints and gives them, with the children, to
 * GridMeasureHelper. It then runs measure, arrange and place in that order, each step using the
 * result of the one before. Vertical maps to the main axis and horizontal to the cross axis.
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
import kotlin.PublishedApi

/**
 * Lays out [content] in a vertical grid that does not scroll, using [columns] to size the cells of each row.
 */
@Composable
inline fun VerticalNonScrollableGrid(
    columns: NonScrollableGridCells,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable () -> Unit,
) {
	// Defines a function responsible for calculating cell sizes along the cross-axis when the Grid is placed in its layout.
	// The function is recreated only when the columns or the horizontal arrangement change.
	val calculateColumnCellWidthsFunction = rememberColumnCellWidthConstraints(columns, horizontalArrangement)
	
	// Measure policy for the grid, which resolves the cell constraints and places the items
	val measurePolicy = rememberVerticalGridMeasurePolicy(calculateColumnCellWidthsFunction, horizontalArrangement, verticalArrangement)
	
	// Create the layout, providing the measure policy, which will return where each content item should be placed
	Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

/**
 * The policy does not depend on orientation; callers choose the axes by which arrangements and
 * spacings they pass in. Each arrangement lambda writes offsets into outPosition for the given
 * sizes within totalSize.
 */
fun gridMeasurePolicy(
	// Calculates the sizes of each cell along the cross-axis of the Grid.
	// This function is invoked when the Grid itself is placed and its measurement constraints - including maximum height and width - are known.
	calculateCrossAxisCellConstraints: Density.(Constraints) -> List<Int>,
	
	// Manages arranging the space along the Grid's main axis.
	mainAxisArrangement: (
		totalSize: Int,
		sizes: IntArray,
		layoutDirection: LayoutDirection,
		density: Density,
		outPosition: IntArray,
	) -> Unit,
	
	// Controls the spacing between the main axis elements
	mainAxisSpacing: Dp,
	
	// Manages arranging the space along the Grid's cross axis.
	crossAxisArrangement: (
		totalSize: Int,
		sizes: IntArray,
		layoutDirection: LayoutDirection,
		density: Density,
		outPosition: IntArray,
	) -> Unit,
	
	// Spacing between the cells along the cross axis.
	crossAxisSpacing: Dp,
): MeasurePolicy = object : MeasurePolicy {
	// Runs on every measurement; the number of entries returned by the cross-axis calculation sets
	// how many cells each row holds.
	override fun MeasureScope.measure(
		measurables: List<Measurable>,
		constraints: Constraints,
	): MeasureResult {
		// Holds one nullable slot per child and is handed to the helper as storage; empty content
		// gives an empty array.
		val itemPlaceables: Array<Placeable?> = arrayOfNulls(measurables.size)
		
		// Called with this MeasureScope as the Density receiver so that dp spacing can be turned
		// into pixels; in vertical use it throws when the width is unbounded.
		val crossAxisSizes: List<Int> = calculateCrossAxisCellConstraints(this, constraints)
		
		// crossAxisCellCount is the length of the size list, so three widths give three columns
		// per row.
		val gridMeasureHelper = GridMeasureHelper(
			measurables = measurables,
			placeables = itemPlaceables,
			crossAxisSizes = crossAxisSizes,
			crossAxisCellCount = crossAxisSizes.size,
			mainAxisArrangement = mainAxisArrangement,
			mainAxisSpacing = mainAxisSpacing,
			crossAxisArrangement = crossAxisArrangement,
			crossAxisSpacing = crossAxisSpacing,
		)
		
		// Do the measuring stage and produce an internal measurement result
		val measuredItems: GridMeasureResult = gridMeasureHelper.measure(this, constraints)
		
		// Arrange the items in the grid with the previous measurement result
		val arrangement: GridArrangeResult = gridMeasureHelper.arrange(this, measuredItems)
		
		// Width comes first because the cross axis is horizontal here; both sizes come from the
		// arrange result, not straight from the constraints.
		return layout(arrangement.crossAxisLayoutSize, arrangement.mainAxisLayoutSize) {
			// Place each item using the measured and arranged results
			gridMeasureHelper.place(this, measuredItems, arrangement)
		}
	}
}

/**
 * Marked PublishedApi so the public inline composable can call this internal function. Remembering
 * on columns and the arrangement keeps the lambda's identity stable, which in turn keeps the
 * measure policy's remember key stable.
 */
@PublishedApi
@Composable
internal fun rememberColumnCellWidthConstraints(
	// Defines grid cell configurations along the cross-axis.
	columns: NonScrollableGridCells,
	horizontalArrangement: Arrangement.Horizontal
): Density.(Constraints) -> List<Int> = remember(columns, horizontalArrangement) {
	{ constraints: Constraints ->
		if (constraints.maxWidth != Constraints.Infinity) {
			// If the Grid layout has a measurable width, use Grid cell definitions to determine the width of each column
			val horizontalSpacingBetweenItems = this.roundToPx(horizontalArrangement.spacing)
			// For example, maxWidth 300 px with 8.dp spacing at density 2 passes 300 and 16 px;
			// the cell spec decides how to split the row.
			columns.calculateCrossAxisCellSizes(this, constraints.maxWidth, horizontalSpacingBetweenItems)
		} else {
			// Throw a state exception if the width of the grid is infinite or cannot be measured.
			error("VerticalGrid's width should be measurable, not an infinite.")
		}
	}
}

/**
 * Because the width function is a key, a new function produced by changed columns also rebuilds
 * the policy.
 */
@PublishedApi
@Composable
internal fun rememberVerticalGridMeasurePolicy(
	calculateColumnCellWidthConstraints: Density.(Constraints) -> List<Int>,
	horizontalArrangement: Arrangement.Horizontal,
	verticalArrangement: Arrangement.Vertical,
): MeasurePolicy = remember(calculateColumnCellWidthConstraints, horizontalArrangement, verticalArrangement) {
	// The vertical lambda drops layoutDirection because Arrangement.Vertical takes none; the
	// horizontal one passes it on so Start and End follow right-to-left layouts.
	gridMeasurePolicy(
		calculateCrossAxisCellConstraints = calculateColumnCellWidthConstraints,
		mainAxisArrangement = { totalSize, sizes, _, density, outPosition ->
			verticalArrangement.arrange(density, totalSize, sizes, outPosition)
		},
		mainAxisSpacing = verticalArrangement.spacing,
		crossAxisArrangement = { totalSize, sizes, layoutDirection, density, outPosition ->
			horizontalArrangement.arrange(density, totalSize, sizes, layoutDirection, outPosition)
		},
		crossAxisSpacing = horizontalArrangement.spacing
	)
}
