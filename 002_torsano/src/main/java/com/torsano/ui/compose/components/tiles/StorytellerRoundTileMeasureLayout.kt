/*
 * Places the tile's children after measurement by calling Measurer2.performLayout with the
 * measurables and the placeable map that the same measure pass filled.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class StorytellerRoundTileMeasureLayout(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val map: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
       with(measurer) { scope.performLayout(measurables, map) }
    }
}
