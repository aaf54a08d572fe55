/*
 * Captures the text, model and theme in a composable lambda that renders
 * CardAudioToggleLayoutPreviewCard with those same arguments.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import com.torsano.domain.entities.theme.builders.UiTheme

internal fun CardAudioToggleLayoutPreviewCardContent(
    text: String,
    model: CardUiModel,
    theme: UiTheme.Theme,
): @Composable () -> Unit =
    {
        CardAudioToggleLayoutPreviewCard(
            text = text,
            model = model,
            theme = theme,
        )
    }
