/*
 * Draws a 4 dp circular border in borderColor. The block unwraps the color with requireNotNull, so
 * it depends on the borderColor != null guard passed to conditional.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.conditional

internal fun roundTileChipColoredBorder(
    borderColor: Int?
) = Modifier.conditional(borderColor != null) {
    this
        .border(4.dp, Color(requireNotNull(borderColor)), CircleShape)
}
