/*
 * Runs after the sheet changes value: it records the sheet's current value and stores its visible
 * height in modeRef, which hideSheet later saves.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet.instant

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.torsano.ui.bottomsheet.SheetHeight
import com.torsano.ui.bottomsheet.toSheetHeight
import kotlin.jvm.internal.Ref

internal suspend fun resolveSheetMode(
    sheetValue: MutableState<SheetValue>,
    sheetState: SheetState,
    modeRef: Ref.ObjectRef<SheetHeight>,
    uiState: State<InstantSheetState>
) {
    // Without a loaded model the target defaults to HALF.
    val target = (uiState.value as? SuccessState)?.model?.sheetHeight ?: SheetHeight.HALF
    // sheetValue still holds the previously recorded value here. If the model wants FULL and the
    // sheet was last Expanded, expanding again keeps it from settling at partial.
    if (target == SheetHeight.FULL && sheetValue.value == SheetValue.Expanded &&
        sheetState.currentValue == SheetValue.PartiallyExpanded
    ) {
        sheetState.expand()
    }
    sheetValue.value = sheetState.currentValue
    // When hidden, modeRef keeps the last visible height, so closing doesn't overwrite it.
    if (sheetState.currentValue == SheetValue.Hidden) return
    modeRef.element = sheetState.toSheetHeight() ?: SheetHeight.HALF
}
