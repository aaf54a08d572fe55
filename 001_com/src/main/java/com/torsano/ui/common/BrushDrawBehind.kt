/*
 * Builds a draw lambda that fills the whole drawing area with the brush.
 */
package com.torsano.ui.common

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

fun BrushDrawBehind(
    brush: Brush,
): DrawScope.() -> Unit = {
    drawRect(brush)
}
