/*
 * Draw-with-cache block that builds a two-colour linear gradient from a theme gradient and the
 * current size, then draws it behind content. Because it runs in the cache scope, the brush is
 * rebuilt only when the size or state it reads changes.
 */
package com.torsano.ui.common

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import com.torsano.domain.entities.theme.builders.UiTheme
import kotlin.math.roundToInt

internal class GradientDrawWithCache(
    private val gradient: UiTheme.Theme.Gradient
) : (CacheDrawScope) -> DrawResult {

    override fun invoke(cacheDrawScope: CacheDrawScope): DrawResult = with(cacheDrawScope) {
        // Size is rounded to whole pixels before positions are computed, so 100.6 × 50.4 becomes
        // 101 × 50.
        val intSize = IntSize(size.width.roundToInt(), size.height.roundToInt())

        val linearGradient = Brush.linearGradient(
            colors = listOf(
                Color(gradient.startColor),
                Color(gradient.endColor)
            ),
            start = gradientPositionOffset(gradient.startPosition, intSize),
            end = gradientPositionOffset(gradient.endPosition, intSize)
        )

        onDrawBehind(BrushDrawBehind(linearGradient))
    }
}
