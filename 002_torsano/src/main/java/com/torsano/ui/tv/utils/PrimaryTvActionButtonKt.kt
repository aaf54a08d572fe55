/*
 * Draws a focusable TV button whose fill is a translucent dark colour at rest and white when
 * focused, with rounded corners taken from the theme's button corner radius. A remembered
 * interaction source is shared by the Surface, which reports focus into it, and the focus flag
 * read here. The resolved theme, text and focus flag are passed to PrimaryTvButtonLabel.
 */
package com.torsano.ui.tv.utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

/** Native TV primary action. Flat fill - no stroke border. */
@Composable
public fun PrimaryTvActionButton(
    modifier: Modifier = Modifier,
    text: String,
    theme: UiTheme,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // Remembered so the same source survives recomposition and keeps the focus state collected on
    // the next line.
    val interactionSource = remember { MutableInteractionSource() }
    // True while the Surface, which emits into this same source, holds focus.
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Resolves the theme for the current context with the AUTO list style; the result supplies
    // both the corner radius and the content's theme.
    val activeTheme = theme.activeTheme(context, StorytellerListViewStyle.AUTO)
    // The radius number is read as dp, so a radius of 8 gives an 8.dp rounded shape.
    val cornerRadius = activeTheme.buttons.cornerRadius.dp

    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(cornerRadius)),
        colors = ClickableSurfaceDefaults.colors(
            // Translucent dark fill at rest, white on focus - no border.
            containerColor = Color(0xB21A1A1A),
            focusedContainerColor = Color.White,
        ),
        interactionSource = interactionSource,
        content = PrimaryTvButtonLabel(activeTheme, text, isFocused),
    )
}
