/*
 * Carries resolved clip text styling: both weight forms, the text size and an optional line
 * height.
 */
package com.torsano.ui.compose

import androidx.compose.ui.text.font.FontWeight
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight

internal data class ClipTypographyStyle(
    val storytellerFontWeight: StorytellerFontWeight,
    val fontWeight: FontWeight,
    val textSize: Int,
    val lineHeight: Int?
)
