/*
 * Brings the sheet's on-screen height in line with the height of a loaded model. It launches the
 * animation in the given scope, so the caller doesn't suspend.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet.instant

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.State
import com.torsano.ui.bottomsheet.toSheetHeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun syncSheet(
    sheetState: SheetState,
    scope: CoroutineScope,
    uiState: State<InstantSheetState>
) {
    (uiState.value as? SuccessState)?.let {
        val target = it.model.sheetHeight
        // Does nothing when the sheet is already at the target, and nothing at all unless the
        // state is SuccessState.
        if (sheetState.toSheetHeight() == target) return@let
        scope.launch { expandSheet(target, sheetState) }
    }
}
