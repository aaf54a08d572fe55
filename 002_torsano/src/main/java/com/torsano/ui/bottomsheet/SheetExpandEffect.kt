/*
 * Expands the bottom sheet to full height, but only when it is already visible and the current
 * sheet model asks for full height.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import com.torsano.ui.pager.OpenByStorytellerState

internal suspend fun SheetExpandEffect(
    sheetState: SheetState,
    pagerState: OpenByStorytellerState,
) {
    if (!sheetState.isVisible || pagerState.model.sheetHeight != SheetHeight.FULL) return
    // Reached only when both conditions hold; otherwise the sheet keeps whatever state it already
    // has.
    sheetState.expand()
}
