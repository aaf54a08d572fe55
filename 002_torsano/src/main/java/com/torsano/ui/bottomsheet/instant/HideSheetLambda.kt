/*
 * Saves the last visible height through setMode before animating the sheet out. onClosed runs only
 * after hide has finished suspending.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet.instant

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import com.torsano.ui.bottomsheet.SheetHeight
import kotlin.jvm.internal.Ref

internal suspend fun hideSheet(
    viewModel: InstantSheetViewModel,
    modeRef: Ref.ObjectRef<SheetHeight>,
    sheetState: SheetState,
    onClosed: () -> Unit
) {
    viewModel.setMode(height = modeRef.element)
    sheetState.hide()
    onClosed()
}
