/*
 * Sheet state that carries the model the built-in host draws, and prints as OpenByStoryteller.
 */
package com.torsano.ui.pager

import com.torsano.domain.bottomsheet.entities.BottomSheetModel

internal data class OpenByStorytellerState(
    val model: BottomSheetModel
) : BottomSheetState() {
    override fun toString(): String = "OpenByStoryteller(model=$model)"
}
