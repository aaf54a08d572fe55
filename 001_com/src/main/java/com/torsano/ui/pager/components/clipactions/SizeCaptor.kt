/*
 * Writes each reported layout size into a shared Compose state, so it can serve as an
 * onGloballyPositioned callback whose updates reach everything that reads that state.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class SizeCaptor(
    private val sizeState: MutableState<IntSize>,
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        sizeState.value = coordinates.size
    }
}
