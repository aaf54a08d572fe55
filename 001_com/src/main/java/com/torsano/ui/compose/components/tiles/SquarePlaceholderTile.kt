/*
 * Draws a loading placeholder for a story tile: a 2:3 box filled with a vertical gradient picked
 * by isDark, with up to two rounded bars at the bottom standing in for title lines.
 * TitlePlaceholder measures its child with the incoming constraints but reports a height taken
 * from the theme's title metrics, so each bar is about one title line tall. The previews pass the
 * dark or light variant of the configured theme, or of a built default when Storyteller.theme is
 * null.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp

import com.torsano.Storyteller
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder

@Composable
internal fun SquarePlaceholderTile(
    theme: UiTheme.Theme,
    isDark: Boolean,
    showTitle: Boolean,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain, so a clip passed in also trims the gradient;
    // background is applied before padding, so the gradient fills the tile edge to edge.
    Box(
        modifier = modifier
            .aspectRatio(2f / 3f)
            .background(
                brush = if (isDark) {
                    Brush.verticalGradient(placeholderImageDarkGradient)
                } else {
                    Brush.verticalGradient(placeholderImageLightGradient)
                },
            )
            .padding(horizontal = 10.dp, vertical = 9.dp),
    ) {
        // The column is pinned to the bottom inside the padding, with 6dp between the two bars.
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            // Vertical gravity bits are ignored; only the horizontal part picks the alignment
            horizontalAlignment = when (theme.tiles.title.alignment and Gravity.VERTICAL_GRAVITY_MASK.inv()) {
                // After masking, START and END must match exactly; a plain LEFT, RIGHT or
                // CENTER_HORIZONTAL value falls to the centered case.
                Gravity.START -> Alignment.Start
                Gravity.END -> Alignment.End
                else -> Alignment.CenterHorizontally
            },
        ) {
            // With showTitle false the column is empty and only the gradient shows.
            if (showTitle) {
                TitlePlaceholder(theme, isDark, Modifier.fillMaxWidth())
                // The second bar is 53% of the width, so it reads as a shorter final line placed
                // by the same horizontal alignment.
                TitlePlaceholder(theme, isDark, Modifier.fillMaxWidth(fraction = 0.53f))
            }
        }
    }
}

@Composable
private fun TitlePlaceholder(theme: UiTheme.Theme, isDark: Boolean, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(color = if (isDark) Color(0x1AFFFFFF) else Color.White, shape = CircleShape)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The height is titleSize, unless titleSize reaches lineHeight; then it is
                // lineHeight minus 2dp. Example: lineHeight 20 and titleSize 22 give 18dp, while
                // titleSize 16 gives 16dp.
                val targetHeightDp = (theme.tiles.title.lineHeight.dp).let {
                    if (theme.tiles.title.titleSize.dp >= it) it - 2.dp else theme.tiles.title.titleSize.dp
                }
                val heightPx = targetHeightDp.roundToPx()
                // The reported height replaces the measured one, and the width stays as measured,
                // which fillMaxWidth makes the full allowed width.
                layout(width = placeable.width, height = heightPx) {
                    placeable.placeRelative(0, 0)
                }
            },
    )
}

// Previews
@Composable
private fun SquarePlaceholderTileDarkPreview() {
    // Falls back to a default theme built with both light and dark variants.
    val theme = Storyteller.theme
        ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
    val darkTheme = theme.dark
    val clipShape = RoundedCornerShape(darkTheme.primitives.cornerRadius.dp)
    SquarePlaceholderTile(
        theme = darkTheme,
        isDark = darkTheme.isDark,
        showTitle = true,
        modifier = Modifier.clip(clipShape),
    )
}

@Composable
private fun SquarePlaceholderTileLightPreview() {
    // Mirrors the dark preview, using the light variant.
    val theme = Storyteller.theme
        ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
    val lightTheme = theme.light
    val clipShape = RoundedCornerShape(lightTheme.primitives.cornerRadius.dp)
    SquarePlaceholderTile(
        theme = lightTheme,
        isDark = lightTheme.isDark,
        showTitle = true,
        modifier = Modifier.clip(clipShape),
    )
}
