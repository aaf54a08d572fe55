/*
 * Sets a tile's height and width to fixed values; if either one is null, applying the modifier
 * throws.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class TileSizeModifier(
    private val height: Dp?,
    private val width: Dp?,
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier = modifier.height(height!!)
        .width(width!!)
}
