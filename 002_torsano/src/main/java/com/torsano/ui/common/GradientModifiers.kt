/*
 * Paints a two-colour linear gradient background whose start and end points are picked from a 3x3
 * grid over the drawn area. gradientBackground hands drawing to drawWithCache, and
 * cacheGradientDraw rounds the area size to whole pixels. It maps both theme positions to pixel
 * offsets, builds the brush once per cache pass and returns a draw-behind block that fills the
 * area.
 */
package com.torsano.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import com.torsano.domain.entities.theme.builders.UiTheme
import kotlin.math.roundToInt

/**
 * Вычисляет Offset для позиции градиента в 3x3 сетке
 */
fun gradientPositionOffset(
    position: UiTheme.Theme.Gradient.GradientPosition,
    size: IntSize
): Offset = when (position) {
    // Offsets are in pixels from the top-left corner; for a 300x200 area CenterRight maps to
    // (300, 100).
    UiTheme.Theme.Gradient.GradientPosition.TopLeft -> Offset(0f, 0f)
    UiTheme.Theme.Gradient.GradientPosition.TopCenter -> Offset(size.width / 2f, 0f)
    UiTheme.Theme.Gradient.GradientPosition.TopRight -> Offset(size.width.toFloat(), 0f)
    UiTheme.Theme.Gradient.GradientPosition.CenterLeft -> Offset(0f, size.height / 2f)
    UiTheme.Theme.Gradient.GradientPosition.Center -> Offset(size.width / 2f, size.height / 2f)
    UiTheme.Theme.Gradient.GradientPosition.CenterRight -> Offset(size.width.toFloat(), size.height / 2f)
    UiTheme.Theme.Gradient.GradientPosition.BottomLeft -> Offset(0f, size.height.toFloat())
    UiTheme.Theme.Gradient.GradientPosition.BottomCenter -> Offset(size.width / 2f, size.height.toFloat())
    UiTheme.Theme.Gradient.GradientPosition.BottomRight -> Offset(size.width.toFloat(), size.height.toFloat())
}

/**
 * Рисует градиентный фон с позиционной системой
 */
fun Modifier.gradientBackground(gradient: UiTheme.Theme.Gradient): Modifier {
    // The cache block runs again only when the size or state read inside it changes, so the brush
    // is not rebuilt each frame.
    return drawWithCache {
        cacheGradientDraw(gradient, this)
    }
}

private fun DrawScope.drawBrushRect(
    brush: Brush,
) {
    // A brush-only drawRect fills the whole current draw area.
    drawRect(brush)
}

/**
 * Строит кисть градиента по размеру области и рисует её позади содержимого
 */
private fun cacheGradientDraw(gradient: UiTheme.Theme.Gradient, cacheDrawScope: CacheDrawScope): DrawResult {
    // Float size is rounded to whole pixels, so a width of 100.6 becomes 101 before grid positions
    // are computed.
    val size = cacheDrawScope.size.let { size ->
        androidx.compose.ui.unit.IntSize(size.width.roundToInt(), size.height.roundToInt())
    }
    val startColor = Color(gradient.startColor)
    val endColor = Color(gradient.endColor)

    // For example, TopLeft to BottomRight draws a diagonal gradient across the full area.
    val brush = Brush.linearGradient(
        colors = listOf(startColor, endColor),
        start = gradientPositionOffset(gradient.startPosition, size),
        end = gradientPositionOffset(gradient.endPosition, size)
    )

    // Drawn behind the content, so child content paints over the gradient.
    return cacheDrawScope.onDrawBehind {
        drawBrushRect(brush)
    }
}
