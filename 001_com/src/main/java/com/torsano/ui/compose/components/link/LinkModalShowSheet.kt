/*
 * Wraps showSheetIfNeeded as a no-argument callback bound to one sheet visibility state.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.runtime.MutableState

internal class LinkModalShowSheet(
    private val sheetState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSheetIfNeeded(sheetState)
    }
}
