/*
 * Hosts the bottom sheet, driving its expansion from the sheet model in OpenByStorytellerState.
 * Two effects react to the modal sheet's state: one on each change of its current value and one on
 * each change of visibility. Height changes reported by the sheet body are wrapped into a new
 * BottomSheetModel and passed to onDismiss.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.ui.pager.OpenByStorytellerState
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StorytellerBottomSheetHost(
    state: OpenByStorytellerState,
    onLoadingStateListener: (url: String) -> StateFlow<BottomSheetBase?>,
    onRetryClick: (url: String) -> Unit,
    onDismiss: (BottomSheetModel) -> Unit,
) {
    // Survives recreation through rememberSaveable and starts as Hidden. ExpandSheetEffect
    // receives this same holder, so it persists across that effect's runs.
    val lastBottomSheetHeight = rememberSaveable { createHiddenSheetValueState() }
    val sheetHeight = state.model.sheetHeight
    val modalBottomSheetState = rememberModalBottomSheetState(
        // Skip the partially expanded state when the sheet should open at full height.
        skipPartiallyExpanded = sheetHeight == SheetHeight.FULL,
    )

    // Restarts whenever the sheet settles into a new value; the coroutine from the previous key is
    // cancelled first.
    LaunchedEffect(key1 = modalBottomSheetState.currentValue) {
        expandSheetEffect(state, lastBottomSheetHeight, modalBottomSheetState)
    }

    // Once the sheet is visible, expand it if it should be shown at full height.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        SheetExpandEffect(modalBottomSheetState, state)
    }

    // The url and height come from state.model, so a new model recomposes the sheet body with
    // the new values.
    StorytellerBottomSheet(
        sheetState = modalBottomSheetState,
        url = state.model.url,
        sheetHeight = state.model.sheetHeight,
        onLoadingStateListener = onLoadingStateListener,
        onDismiss = {
            emitSheetHeight(state, onDismiss, it)
        },
        onRetryClick = onRetryClick,
    )
}

// Initial value of the saved sheet state: hidden.
fun createHiddenSheetValueState(): MutableState<SheetValue> {
    return mutableStateOf(SheetValue.Hidden)
}

/**
 * Rebuilds the model with the current url, id and title and only the height replaced. For example,
 * a model with height FULL reported back with another height keeps its url, id and title and
 * carries only the new height.
 */
internal fun emitSheetHeight(
    state: OpenByStorytellerState,
    function: (BottomSheetModel) -> Unit,
    lastBottomSheetHeight: SheetHeight,
) {
    function(
        BottomSheetModel(
            state.model.url,
            state.model.id,
            state.model.title,
            lastBottomSheetHeight,
        )
    )
}
