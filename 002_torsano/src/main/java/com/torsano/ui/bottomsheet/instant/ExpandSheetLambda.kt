/*
 * Animates the sheet to the requested height, with HALF as partial expansion and FULL as full
 * expansion, suspending until the animation ends.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet.instant

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import com.torsano.ui.bottomsheet.SheetHeight

internal suspend fun expandSheet(
    target: SheetHeight,
    sheetState: SheetState
) {
    when (target) {
        SheetHeight.HALF -> sheetState.partialExpand()
        SheetHeight.FULL -> sheetState.expand()
    }
}
