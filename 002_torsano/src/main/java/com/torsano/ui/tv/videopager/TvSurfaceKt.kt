/*
 * Wraps the TV Material Surface as a clickable container that stays transparent and unscaled.
 * Focus shows only as a 2 dp white border drawn on the same 4 dp rounded shape as the surface.
 * Callers supply the click action and box-scoped content.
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
 * Reusable focusable surface for TV UI elements.
 * Draws a white border while focused.
 */
@Composable
internal fun TvSurface(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // One shape instance serves as both the surface shape and the focused border shape, so the
    // outline follows the rounded corners exactly.
    val surfaceShape = RoundedCornerShape(4.dp)

    // A focused scale of 1 turns off enlargement on focus, leaving the border as the only focus
    // cue.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = surfaceShape),
        colors = ClickableSurfaceDefaults.colors(containerColor = Color.Transparent),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(2.dp, Color.White),
                shape = surfaceShape,
            ),
        ),
        content = content,
    )
}
