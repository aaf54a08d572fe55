/*
 * Returns a draw callback that paints the node's own content first and then overlays a
 * semi-transparent white gradient ring. The stroke is 2 dp converted to pixels for the current
 * density.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

fun GradientCircleDrawer(): (ContentDrawScope) -> Unit {
    return { scope: ContentDrawScope ->
        scope.drawContent()
        // For example, a 48 px box with a 6 px stroke gives radius 21. The stroke's outer edge
        // then sits at 24 px, the box edge.
        val strokeWidth = with(scope) { 2.dp.toPx() }
        val gradient = Brush.linearGradient(
            colors = listOf(
                Color.White.copy(alpha = 0.4f),
                Color.White.copy(alpha = 0.8f)
            )
        )
        // Ring drawn inside the bounds so the stroke is not clipped
        scope.drawCircle(
            brush = gradient,
            radius = (scope.size.minDimension - strokeWidth) / 2,
            alpha = 0.6f,
            style = Stroke(width = strokeWidth)
        )
    }
}
