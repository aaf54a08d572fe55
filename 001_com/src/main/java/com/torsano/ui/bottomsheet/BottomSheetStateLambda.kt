/*
 * Composable function object that runs StatusBarIconsFixEffect for the captured sheet state.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

internal class BottomSheetStateLambda(
    private val sheetState: SheetState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StatusBarIconsFixEffect(sheetState)
    }
}
