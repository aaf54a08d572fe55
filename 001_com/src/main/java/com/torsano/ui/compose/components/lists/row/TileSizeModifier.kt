/*
 * Sizes a tile to a fixed height and width by chaining the standard height and width modifiers
 * onto whatever modifier it receives.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Gives a tile a fixed height and width; both sizes must be set when applied
internal class TileSizeModifier(private val height: Dp?, private val width: Dp?) : (Modifier) -> Modifier {
    override fun invoke(original: Modifier): Modifier = original.height(height!!).width(width!!)
}
