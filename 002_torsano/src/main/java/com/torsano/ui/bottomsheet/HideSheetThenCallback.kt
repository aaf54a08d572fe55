/*
 * Hides the sheet, then reports the height held in the shared reference.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlin.jvm.internal.Ref

suspend fun HideSheetThenCallback(
    sheetState: SheetState,
    onHidden: (SheetHeight?) -> Unit,
    heightRef: Ref.ObjectRef<SheetHeight?>,
) {
    // Suspends until hiding completes, so onHidden runs only after the sheet is gone.
    sheetState.hide()
    // The element may be null if nothing was stored in it before this point.
    onHidden(heightRef.element)
}
