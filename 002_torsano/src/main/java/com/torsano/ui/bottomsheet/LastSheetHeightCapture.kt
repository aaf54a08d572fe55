/*
 * Records the sheet's current height into a shared reference while the sheet is showing.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlin.jvm.internal.Ref

suspend fun LastSheetHeightCapture(
    sheetState: SheetState,
    heightRef: Ref.ObjectRef<SheetHeight?>,
    defaultHeight: SheetHeight,
) {
    // When the sheet is hidden the reference keeps its last value, so the most recent visible
    // height is preserved.
    if (sheetState.currentValue == SheetValue.Hidden) {
        return
    }

    // Uses defaultHeight when the sheet state maps to no SheetHeight.
    heightRef.element = sheetState.toSheetHeight() ?: defaultHeight
}
