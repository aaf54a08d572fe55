/*
 * Composable function object that calls BottomSheetContent with its captured visibility, content
 * callback, detent, title, change listener and slot, so that call can be passed wherever a
 * composable lambda is expected.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.runtime.Composable

internal class BottomSheetContentLambda(
    private val visible: Boolean,
    private val content: (Boolean) -> Unit,
    private val expansion: SheetDetent,
    private val title: String?,
    private val onChange: (Boolean) -> Unit,
    private val slot: ContentSlot
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomSheetContent(
            visible,
            content,
            expansion,
            title,
            onChange,
            slot
        )
    }
}
