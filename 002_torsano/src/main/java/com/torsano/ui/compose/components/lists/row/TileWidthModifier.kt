/*
 * Builds a width modifier that sizes each tile so that the visible tile count, with spacing
 * between tiles, fills the container width.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.domain.entities.theme.builders.UiTheme

internal class TileWidthModifier(
    private val tiles: VisibleTiles,
    private val theme: UiTheme.Theme,
    private val containerWidth: Float,
    private val offset: Float,
    private val spacing: Float,
) : (Modifier) -> Modifier {
    // Splits the width left after offset and end inset evenly between the visible tiles.
    override fun invoke(modifier: Modifier): Modifier {
        // A null visible tile count throws here.
        val amountOfTiles = tiles.visibleTiles!!
        val endInset = theme.lists.row.endInset
        val noEdgeInsetOrOffset = containerWidth - offset - endInset
        val totalSpacing = spacing * (amountOfTiles - 1).toFloat()
        // For example, a container of 400 with offset 16, end inset 16, spacing 8 and 3 tiles
        // gives (368 - 16) / 3 ≈ 117.3, and adding 1 makes about 118.3 dp.
        val tileFullWidth = (noEdgeInsetOrOffset - totalSpacing) / amountOfTiles
        return modifier.width((tileFullWidth + 1.0f).dp)
    }
}
