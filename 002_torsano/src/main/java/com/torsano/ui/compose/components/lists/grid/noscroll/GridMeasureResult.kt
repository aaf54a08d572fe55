/*
 * Carries measure's counts, clamped sizes and constraints into arrange and place.
 */
package com.torsano.ui.compose.components.lists.grid.noscroll

internal data class GridMeasureResult(
    val constraints: OrientationIndependentConstraints,
    val mainAxisCount: Int,
    val crossAxisCount: Int,
    val mainAxisLayoutSize: Int,
    val crossAxisLayoutSize: Int,
)
