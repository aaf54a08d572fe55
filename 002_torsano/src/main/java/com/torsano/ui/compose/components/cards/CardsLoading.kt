/*
 * Draws a square loading placeholder for a card: a vertical gradient background with two rounded
 * bars stacked at its bottom edge. CardsLoading builds the bars and hands them as content to
 * CardLoadingBackground, which paints the gradient. Each function resolves its own dark flag, and
 * both default to the system theme.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf

/**
 * Two stops per theme, which verticalGradient spreads from top to bottom.
 */
private val LightGradientColors = persistentListOf(Color(0xFFF1F2F3), Color(0xFFDCDDDF))
private val DarkGradientColors = persistentListOf(Color(0xFF2B2C2D), Color(0xFF252627))

@Composable
fun CardsLoading(
    modifier: Modifier = Modifier,
    isDark: Boolean = isSystemInDarkTheme(),
) {
    // Fill for both bars, picked by this function's own isDark value.
    val color = if (isDark) Color(0xFF3C3D3D) else Color(0xFFF4F4F5)

    CardLoadingBackground(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        isDark = isDark,
    ) {
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .background(color, shape = RoundedCornerShape(50.dp)),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .height(26.dp)
                    .background(color, shape = RoundedCornerShape(50.dp)),
            )
        }
    }
}

@Composable
fun CardLoadingBackground(
    modifier: Modifier = Modifier,
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable BoxScope.() -> Unit = {},
) {
    val colors = if (isDark) DarkGradientColors else LightGradientColors
    // With the default empty content, only the gradient is drawn.
    Box(
        modifier = modifier.background(
            Brush.verticalGradient(
                colors = colors,
            ),
        ),
        content = content,
    )
}

/**
 * Holds a BoxScope composable lambda that emits nothing.
 */
val LambdaBoxScopedModifier: @Composable BoxScope.() -> Unit = {}
