/*
 * Stores one placeable and a horizontal offset as a placement-scope lambda that places it at that
 * x with its top at 0.
 */
package com.torsano.ui.common.clip

import androidx.compose.ui.layout.Placeable

internal class PlaceAtOffsetBlock(
    private val placeable: Placeable,
    private val offset: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.place(offset, 0)
        }
    }
}
