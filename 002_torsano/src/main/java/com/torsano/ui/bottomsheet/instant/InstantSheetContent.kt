/*
 * Renders the instant bottom sheet's content and connects its open and dismiss callbacks to the
 * view model. RenderContent reads uiState's current value on each composition and passes
 * SheetContent two lambdas. The open lambda sets the view model's state to
 * InstantSheetExpandedState, then launches LoadSheetAndTrack. The dismiss lambda launches
 * HideSheetJob with the shared stateRef, sheetState and onDismiss.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.bottomsheet.StatusBarIconsFixEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Scope for rendering the sheet content within the ModalBottomSheet.
 */
internal class InstantSheetContent(
    private val sheetState: SheetState,
    private val visible: Boolean,
    private val viewModel: InstantSheetViewModel,
    private val bottomSheetId: String,
    private val openedReason: OpenedReason,
    private val uiState: State<InstantSheetState>,
    private val scope: CoroutineScope,
    private val stateRef: Ref.ObjectRef<Any?>,
    private val onDismiss: () -> Unit
) {
    /**
     * Renders the sheet content with proper state management and effects.
     */
    @Composable
    fun ColumnScope.RenderContent() {
        StatusBarIconsFixEffect(sheetState)
        // uiState.value is read here, so a change to the state makes this content recompose with
        // the new value.
        SheetContent(
            uiState = uiState.value,
            visible = visible,
            onTrackOpened = { showSheet(viewModel, bottomSheetId, openedReason) },
            onTrackDismissed = { hideAndDismiss(scope, viewModel, stateRef, sheetState, onDismiss) }
        )
    }

    private companion object {
        fun showSheet(viewModel: InstantSheetViewModel, bottomSheetId: String, openedReason: OpenedReason) {
            // update runs at once, before the launched coroutine, so the expanded state is already
            // set when LoadSheetAndTrack starts.
            viewModel.uiState.update { InstantSheetExpandedState }
            // viewModelScope ties loading and tracking to the view model's lifetime rather than to
            // this composition.
            viewModel.viewModelScope.launch {
                LoadSheetAndTrack(
                    viewModel = viewModel,
                    bottomSheetId = bottomSheetId,
                    openedReason = openedReason
                )
            }
        }

        fun hideAndDismiss(
            scope: CoroutineScope,
            viewModel: InstantSheetViewModel,
            stateRef: Ref.ObjectRef<Any?>,
            sheetState: SheetState,
            onDismiss: () -> Unit
        ) {
            // Unlike showSheet, this runs in the caller-supplied scope, so hiding lasts only as
            // long as that scope.
            scope.launch {
                HideSheetJob(
                    viewModel = viewModel,
                    stateRef = stateRef,
                    sheetState = sheetState,
                    onDismiss = onDismiss
                )
            }
        }
    }
}
