/*
 * Composable function object that renders BottomSheetLoadingContent with a captured modifier,
 * detent and click callback wherever a composable lambda fits.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class BottomSheetActionsLambda(
    private val modifier: Modifier,
    private val expansion: SheetDetent,
    private val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomSheetLoadingContent(modifier, expansion, onClick)
    }
}
