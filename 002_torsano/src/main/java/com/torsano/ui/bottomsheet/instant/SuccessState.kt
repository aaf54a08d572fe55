/*
 * Carries the loaded bottom sheet model, and its text form labels it as Success.
 */
package com.torsano.ui.bottomsheet.instant

import com.torsano.domain.bottomsheet.entities.BottomSheetModel

internal data class SuccessState(val model: BottomSheetModel) : InstantSheetState() {
  override fun toString(): String = "Success(model=$model)"
}
