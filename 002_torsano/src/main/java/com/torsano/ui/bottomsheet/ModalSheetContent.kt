/*
 * Holds everything the sheet body needs and renders it inside a column scope. Rendering runs
 * StatusBarIconsFixEffect, then BottomSheetContent. A dismiss request from the content launches a
 * coroutine on the given scope that hides the sheet and only then calls onDismissed with the
 * height held in heightRef.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.torsano.ui.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModalSheetContent(
    private val sheetState: SheetState,
    private val isSheetFullHeight: Boolean,
    private val onStateChanged: (Boolean) -> Unit,
    private val sheetHeight: SheetHeight,
    private val url: String?,
    private val onRetry: ((Boolean) -> Unit),
    private val scope: CoroutineScope,
    private val onDismissed: (SheetHeight?) -> Unit,
    private val heightRef: Ref.ObjectRef<SheetHeight?>,
) {

    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a column content
     * lambda.
     */
    @Composable
    fun ColumnScope.renderSheetContent() {
        StatusBarIconsFixEffect(sheetState)

        // onDismiss does not block. It only starts the hide coroutine, so BottomSheetContent
        // returns right away while onDismissed fires later.
        BottomSheetContent(
            isSheetFullHeight = isSheetFullHeight,
            onStateChanged = onStateChanged,
            sheetHeight = sheetHeight,
            url = url,
            onRetry = onRetry,
            onDismiss = {
                hideSheetAndNotify(scope, sheetState, onDismissed, heightRef)
            },
        )
    }

    companion object {
        private fun hideSheetAndNotify(
            scope: CoroutineScope,
            sheetState: SheetState,
            onHidden: (SheetHeight?) -> Unit,
            heightRef: Ref.ObjectRef<SheetHeight?>,
        ) {
            // Hiding is a suspending call, so it needs a coroutine. The launched coroutine lives
            // as long as the supplied scope, and cancelling that scope also drops the pending
            // callback.
            scope.launch {
                HideSheetThenCallback(sheetState, onHidden, heightRef)
            }
        }
    }
}
