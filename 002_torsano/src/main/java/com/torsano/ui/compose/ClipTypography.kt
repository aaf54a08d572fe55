/*
 * Maps the clip title and category navigation themes to the same ClipTypographyStyle. Each keeps
 * the theme's weight object next to a Compose FontWeight built from its numeric weight.
 */
package com.torsano.ui.compose

import androidx.compose.ui.text.font.FontWeight
import com.torsano.domain.entities.theme.builders.UiTheme.Theme.PlayerTheme

internal fun PlayerTheme.ClipTitleTheme.resolveClipTitleTypography(): ClipTypographyStyle {
    return ClipTypographyStyle(
        storytellerFontWeight = fontWeight,
        fontWeight = FontWeight(fontWeight.weight),
        textSize = textSize,
        lineHeight = lineHeight
    )
}

/**
 * Copies the same fields as the title mapping. Compose FontWeight rejects weights outside 1 to
 * 1000.
 */
internal fun PlayerTheme.StorytellerCategoryNavigationTheme.resolveClipCategoryNavigationTypography(): ClipTypographyStyle {
    return ClipTypographyStyle(
        storytellerFontWeight = fontWeight,
        fontWeight = FontWeight(fontWeight.weight),
        textSize = textSize,
        lineHeight = lineHeight
    )
}
