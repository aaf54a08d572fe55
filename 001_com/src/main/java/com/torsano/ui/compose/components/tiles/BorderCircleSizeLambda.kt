/*
 * Given a node's layout coordinates, writes their pixel size into sizeState, so readers of that
 * state get the size from the latest call.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

// Records the laid-out size of the bordered node.
internal class BorderCircleSizeLambda(private val sizeState: MutableState<IntSize>) : Function1<LayoutCoordinates, Unit> {
    override operator fun invoke(coordinates: LayoutCoordinates) {
        sizeState.value = coordinates.size
    }
}
