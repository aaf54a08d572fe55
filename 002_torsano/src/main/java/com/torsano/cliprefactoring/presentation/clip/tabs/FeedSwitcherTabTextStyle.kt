/*
 * Holds a feed switcher tab's text settings: the theme font weight with its Compose FontWeight,
 * plus size, line height and alpha.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.ui.text.font.FontWeight
import com.torsano.domain.entities.theme.builders.ThemeBuilder

data class FeedSwitcherTabTextStyle(
    val storytellerFontWeight: ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight,
    val fontWeight: FontWeight,
    val textSize: Int,
    val lineHeight: Int,
    val textAlpha: Float,
)
