/*
 * Holds minimum and maximum sizes by main and cross axis instead of by height and width.
 */
package com.torsano.ui.compose.components.lists.grid.noscroll

import androidx.compose.ui.unit.Constraints

internal data class OrientationIndependentConstraints(
    val mainAxisMinSize: Int,
    val mainAxisMaxSize: Int,
    val crossAxisMinSize: Int,
    val crossAxisMaxSize: Int,
) {
    /**
     * Height becomes the main axis and width the cross axis; toConstraints reverses this.
     */
    constructor(
        c: Constraints,
    ) : this(c.minHeight, c.maxHeight, c.minWidth, c.maxWidth)

    fun toConstraints() = Constraints(
        minWidth = crossAxisMinSize,
        maxWidth = crossAxisMaxSize,
        minHeight = mainAxisMinSize,
        maxHeight = mainAxisMaxSize,
    )
}
