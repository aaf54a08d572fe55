/*
 * Hosts the modal bottom sheet for a pager's sheet state. It builds the Material sheet state from
 * the model's detent and keeps the last detent the sheet settled on. Once the sheet is shown with
 * a FULL detent, it forces full expansion. The model's title and the callbacks are passed to
 * BottomSheet, with dismissal reporting back the same state.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.torsano.ui.pager.PagerBottomSheetState

@Composable
internal fun StorytellerBottomSheetHost(
    state: PagerBottomSheetState,
    onLoadingStateListener: (Boolean) -> Unit,
    onRetryClick: (String) -> Unit,
    onDismiss: (PagerBottomSheetState) -> Unit
) {
    val model = state.model
    val bottomSheetExpansion = model.detent
    // This is saveable, so the kept detent survives recreation; it stays null until the sheet
    // first leaves Hidden.
    var targetHeight by rememberSaveable {
        mutableStateOf<SheetDetent?>(null)
    }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = bottomSheetExpansion == SheetDetent.FULL
    )
    // Remembers the detent the sheet last settled on
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue != SheetValue.Hidden) {
            // When toSheetHeight yields null, this falls back to the previously kept detent and
            // then to the model's.
            targetHeight = sheetState.toSheetHeight() ?: targetHeight ?: state.model.detent
        }
    }
    LaunchedEffect(sheetState.isVisible) {
        // The sheet state skips the partial stop for FULL, but the sheet is still expanded
        // explicitly once it becomes visible.
        if (sheetState.isVisible && state.model.detent == SheetDetent.FULL) {
            sheetState.expand()
        }
    }
    BottomSheet(
        modifier = null,
        sheetState = sheetState,
        title = model.title,
        bottomSheetExpansion = bottomSheetExpansion,
        onLoadingStateListener = onLoadingStateListener,
        onDismiss = { onDismiss(state) },
        onRetryClick = onRetryClick
    )
}
