/*
 * Sheet state with nothing shown, which may still carry a sheet model (null by default).
 */
package com.torsano.ui.pager

import com.torsano.domain.bottomsheet.entities.BottomSheetModel

internal data class ClosedState(
    val storytellerSheetModel: BottomSheetModel? = null
) : BottomSheetState() {
    /**
     * Prints as Closed with the model.
     */
    override fun toString(): String = "Closed(storytellerSheetModel=$storytellerSheetModel)"
}
