/*
 * Builds a modifier that draws a 1dp border in the given color, with the same 8dp rounded corners
 * as the chip backgrounds.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class BorderModifier(
    private val borderColor: Int?,
) : (Modifier) -> Modifier {

    override fun invoke(modifier: Modifier): Modifier {
        // Throws IllegalArgumentException on a null color, so callers must apply this only when a
        // border color exists.
        require(borderColor != null)
        return modifier.border(
            width = 1.dp,
            color = Color(borderColor),
            shape = RoundedCornerShape(8.dp),
        )
    }
}
