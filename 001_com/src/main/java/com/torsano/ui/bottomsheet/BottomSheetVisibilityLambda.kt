/*
 * Composable function object that draws BottomSheetHandle with the captured expanded flag.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.runtime.Composable

internal class BottomSheetVisibilityLambda(
    private val expanded: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomSheetHandle(expanded)
    }
}
