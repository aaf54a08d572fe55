/*
 * Supplies the text content for a primary TV button: a themed, centred label whose colour follows
 * the button's focus.
 */
package com.torsano.ui.tv.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.applyTextCase
import com.torsano.ui.compose.getFontFamily

/**
 * Returns a BoxScope content lambda and reads isFocused.value inside it, so a focus change
 * recomposes only the label, making the text black when focused and white otherwise. Text follows
 * the theme's button text case and is capped at two lines. With no theme font, fontFamily is null
 * and the default family applies.
 */
internal fun PrimaryTvButtonLabel(theme: UiTheme.Theme, text: String, isFocused: State<Boolean>): @Composable BoxScope.() -> Unit = {
    Text(
        text = theme.buttons.textCase.applyTextCase(text),
        modifier = Modifier.padding(horizontal = 40.dp, vertical = 14.dp),
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = TextStyle(
            color = if (isFocused.value) Color.Black else Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = theme.font?.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.MEDIUM)
        )
    )
}
