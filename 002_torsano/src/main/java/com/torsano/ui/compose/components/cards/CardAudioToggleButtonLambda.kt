/*
 * Renders the default audio toggle content by handing the drawable and label to
 * cardAudioToggleIcon, sized with the shared cardAudioToggleIconSize so every card's icon matches.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.ThemeBuilder

/**
 * Default audio toggle button content: draws the drawable icon at the fixed audio toggle icon size.
 */
@Composable
private fun CardAudioToggleButtonLambda(
    drawable: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    label: String
) {
    cardAudioToggleIcon(drawable, label, Modifier.size(cardAudioToggleIconSize))
}
