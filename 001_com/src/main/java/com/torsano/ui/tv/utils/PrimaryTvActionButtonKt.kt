/*
 * Draws a TV action button as a clickable tv-material3 Surface with theme-driven rounded corners
 * and a centred label. One MutableInteractionSource is passed to the Surface and also read for
 * focus. Because of this, the label turns black exactly when the Surface switches to its white
 * focused container, which keeps the text readable on both backgrounds.
 */
package com.torsano.ui.tv.utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface

import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.TextViewStyles
import com.torsano.ui.compose.getFontFamily

@Composable
internal fun PrimaryTvActionButton(
    modifier: Modifier = Modifier,
    text: String,
    theme: UiTheme,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Recomposes when the Surface gains or loses focus, because the same source is handed to it
    // below.
    val isFocused = interactionSource.collectIsFocusedAsState()
    // The AUTO list style selects the theme variant, and the corner radius, text case and font all
    // come from this result.
    val activeTheme = theme.activeTheme(context, StorytellerListViewStyle.AUTO)
    // The theme's corner radius number is read as dp, so a value of 8 gives 8 dp corners.
    val cornerRadiusDp = activeTheme.buttons.cornerRadius.dp
    val textColor = if (isFocused.value) Color.Black else Color.White

    Surface(
        onClick = onClick,
        // The passed modifier is applied to the surface.
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(
            shape = RoundedCornerShape(cornerRadiusDp),
        ),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color(0xB21A1A1A), // Semi-transparent dark
            focusedContainerColor = Color.White, // White background when focused
        ),
        interactionSource = interactionSource,
    ) {
        // The theme's button text case is applied to the label. If the theme has no font,
        // fontFamily is null and the default family is used. Long labels are limited to two lines.
        Text(
            modifier = Modifier.padding(horizontal = 40.dp, vertical = 14.dp),
            text = TextViewStyles.transformText(activeTheme.buttons.textCase, text),
            style = TextStyle(
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = activeTheme.font?.getFontFamily(
                    fontResourceWeight = ThemeBuilder.StorytellerResource
                        .StorytellerFont
                        .StorytellerFontWeight.MEDIUM,
                ),
            ),
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}
