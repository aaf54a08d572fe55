/*
 * Builds a slot lambda that draws a fixed heading text with the modifier supplied by its host
 * layout. The model's headings padding, as for a heading with no sub-heading, is applied to that
 * modifier, and the text then fills the full width.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal fun CardAudioToggleTextContent(model: CardUiModel): @Composable ((Modifier) -> Unit) =
    { textModifier ->
        val color = if (model.textOverContent) Color.White else Color.Black

        Text(
            text = "Catch The Biggest Moments",
            modifier =
                textModifier
                    .padding(model.getHeadingsPadding(hasSubHeading = false))
                    .fillMaxWidth(),
            color = color,
        )
    }
