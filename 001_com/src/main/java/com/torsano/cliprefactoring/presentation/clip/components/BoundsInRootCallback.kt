/*
 * Forwards a layout's bounds, converted to root coordinates, to the given callback each time new
 * coordinates arrive.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

internal class BoundsInRootCallback(
    private val onBoundsChanged: (Rect) -> Unit,
) {
    fun invoke(coordinates: LayoutCoordinates) {
        onBoundsChanged(coordinates.boundsInRoot())
    }
}
