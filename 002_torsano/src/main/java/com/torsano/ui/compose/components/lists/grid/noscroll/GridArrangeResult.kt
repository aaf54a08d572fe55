/*
 * Carries arrange's row and column offsets and final sizes into place.
 */
package com.torsano.ui.compose.components.lists.grid.noscroll

internal class GridArrangeResult(
    val mainAxisPositions: IntArray,
    val crossAxisPositions: IntArray,
    val mainAxisLayoutSize: Int,
    val crossAxisLayoutSize: Int
)
