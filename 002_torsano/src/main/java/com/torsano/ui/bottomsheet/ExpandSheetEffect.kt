/*
 * Expands a full-height sheet when the remembered sheet value says it was expanded, then stores
 * the sheet's current value back into that state.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import com.torsano.ui.pager.OpenByStorytellerState

internal suspend fun expandSheetEffect(
    pager: OpenByStorytellerState,
    sheetValueState: MutableState<SheetValue>,
    sheetState: SheetState
) {
    val shouldExpand = pager.model.sheetHeight == SheetHeight.FULL &&
            sheetValueState.value == SheetValue.Expanded

    if (shouldExpand) {
        sheetState.expand()
    }

    // This runs whether or not the sheet expanded, and after any expand animation has finished.
    sheetValueState.value = sheetState.currentValue
}
