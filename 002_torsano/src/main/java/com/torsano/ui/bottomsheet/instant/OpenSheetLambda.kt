/*
 * Switches the UI to the expanded placeholder state first, so the sheet shows before loading
 * finishes. Loading and tracking then run in viewModelScope and are cancelled with the view model.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.lifecycle.viewModelScope
import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun openSheet(
    viewModel: InstantSheetViewModel,
    bottomSheetId: String,
    openedReason: OpenedReason
) {
    viewModel.uiState.update { InstantSheetExpandedState.INSTANCE }
    viewModel.viewModelScope.launch { loadSheetAndTrack(viewModel, bottomSheetId, openedReason) }
}
