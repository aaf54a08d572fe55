/*
 * Paints a filled circle behind the content.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color

internal fun Modifier.drawCircleBehind(): Modifier {
    return this.drawBehind {
        // This is half the larger side. A 48x40 box gives a radius of 24, so the circle spills
        // past the shorter sides.
        val radius = size.maxDimension / 2
        val color = Color(0xB21A1A1A) // Dark grey with 70% alpha
        drawCircle(
            color = color,
            radius = radius
        )
    }
}
