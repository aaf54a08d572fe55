/*
 * Each time the layout callback runs, copies the measured pixel size into two float states so that
 * other code can read the width and height as state.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates

class SizeMeasureCallback(
    private val width: MutableFloatState,
    private val height: MutableFloatState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        width.floatValue = coordinates.size.width.toFloat()
        height.floatValue = coordinates.size.height.toFloat()
    }
}
