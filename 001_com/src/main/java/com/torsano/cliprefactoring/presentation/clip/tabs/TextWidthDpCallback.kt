/*
 * Reports the measured width of laid-out text in dp.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class TextWidthDpCallback(private val density: Density, private val onWidthDp: (Dp) -> Unit) : (TextLayoutResult) -> Unit {
    override fun invoke(value: TextLayoutResult) {
        // Converts the layout's pixel width with the captured density, so a 300 px width at
        // density 2 gives 150 dp.
        onWidthDp(with(density) { value.size.width.toDp() })
    }
}
