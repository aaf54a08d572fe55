/*
 * Wraps the TV material Surface with a fixed rounded shape, a transparent container and a white
 * border that shows only on focus, and passes clicks and content straight through.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface

/**
 * TV-specific clickable surface.
 *
 * Handles:
 * - Focus changes (white border)
 * - Selection/click (calls onClick)
 */
@Composable
internal fun TvSurface(
    modifier: Modifier,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // One 4dp shape serves both the border and the surface, so their corners match.
    val shape = RoundedCornerShape(4.dp)

    val border = Border(
        BorderStroke(
            2.dp,
            Color.White
        ),
        shape = shape
    )
    // Only the focused border is set; the other focus states keep the library defaults.
    val border1 = ClickableSurfaceDefaults.border(
        focusedBorder = border
    )
    val colors = ClickableSurfaceDefaults.colors(
        containerColor = Color.Transparent,
    )

    // A focused scale of 1 keeps the tile from growing when it gains focus.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = colors,
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = border1,
        content = content,
    )
}
