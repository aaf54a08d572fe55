/*
 * Draws a 1 dp circular border in color, an ARGB Int. requireNotNull in the block depends on the
 * color != null guard passed to conditional.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.conditional

internal fun indicatorBorderColor(
    color: Int?
) = Modifier.conditional(color != null) {
    this
        .border(1.dp, Color(requireNotNull(color)), CircleShape)
}
