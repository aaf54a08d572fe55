/*
 * Draws a skeleton for a square tile: a 2:3 box filled with a light or dark vertical gradient.
 * When titles are shown, two pill-shaped bars sit at its bottom, a full-width one and a shorter
 * one. The bars follow the theme's horizontal title alignment. Their height comes from a custom
 * layout step that reads the theme's title size and line height.
 */
package com.torsano.ui.compose.components.tiles

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
fun SquarePlaceholderTile(
    theme: UiTheme.Theme,
    isDark: Boolean,
    showTitle: Boolean,
    modifier: Modifier = Modifier,
) {
    val gradientColors = if (isDark) placeholderImageDarkGradient else placeholderImageLightGradient
    val imageBrush = Brush.verticalGradient(colors = gradientColors)
    val layoutModifier = modifier
        .aspectRatio(2f / 3f)
        .background(imageBrush)
        .padding(horizontal = 10.dp, vertical = 9.dp)
    // Clearing the vertical gravity bits leaves the horizontal part to match. For example, START or
    // BOTTOM becomes START and maps to Alignment.Start. Any value that still differs from START or
    // END, such as CENTER, falls back to center.
    val alignment = theme.tiles.title.alignment.and(Gravity.VERTICAL_GRAVITY_MASK.inv())
    val textAlignment = when (alignment) {
        Gravity.START -> Alignment.Start
        Gravity.END -> Alignment.End
        else -> Alignment.CenterHorizontally
    }
    // The column is aligned to BottomCenter inside the box, so the bars sit at the bottom of the
    // padded tile.
    Box(layoutModifier,Alignment.TopStart) {
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = textAlignment,
        ) {
            // Without a title the column stays empty and the tile shows only the gradient.
            if (showTitle) {
                TitlePlaceholder(theme, isDark, modifier = Modifier.fillMaxWidth())
                // The second bar takes 53% of the width so it looks like a shorter last line.
                TitlePlaceholder(
                    theme,
                    isDark,
                    modifier = Modifier.fillMaxWidth(0.53f)
                )
            }
        }
    }
}

/**
 * An empty pill-shaped box. Its width comes from the caller's modifier, and measureTitle replaces
 * its height with one derived from the theme.
 */
@Composable
fun TitlePlaceholder(theme: UiTheme.Theme, isDark: Boolean, modifier: Modifier = Modifier) {
    // The title placeholder color is hard-coded
    val titleColor = if (isDark) Color(0x1affffff) else Color(0xffffffff)
    val layoutModifier = modifier
        .background(titleColor, CircleShape)
    Box(
        layoutModifier
            .layout { measurable, constraints ->
                measureTitle(theme, measurable, constraints)
            },
    )
}

/**
 * placeRelative mirrors the x position in right-to-left layouts.
 */
private fun Placeable.PlacementScope.placeAtOrigin(placeable: Placeable) {
    placeable.placeRelative(0, 0)
}

private fun MeasureScope.measureTitle(
    theme: UiTheme.Theme, measurable: Measurable, constraints: Constraints,
): MeasureResult {
    val placeable = measurable.measure(constraints)
    val titleLineHeight = theme.tiles.title.lineHeight.dp
    val titleHeight = theme.tiles.title.titleSize.dp
    // A title size below the line height is used as is; otherwise the bar is 2dp shorter than the
    // line height. For example, size 14 with line height 18 gives 14dp, and size 20 with line
    // height 18 gives 16dp.
    val actualTitleHeight = if (titleHeight < titleLineHeight) titleHeight else (titleLineHeight - 2.dp)

    // Keeps the measured width but reports the theme-derived height, converted to pixels.
    return layout(placeable.width, actualTitleHeight.roundToPx()) {
        placeAtOrigin(placeable)
    }
}
