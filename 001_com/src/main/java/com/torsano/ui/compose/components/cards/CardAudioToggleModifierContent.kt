/*
 * Builds a slot lambda that takes the modifier supplied by its host layout. It draws a muted,
 * enabled CardAudioToggleButton with the theme's muted icon and a no-op click.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.UiTheme

internal fun CardAudioToggleModifierContent(
    theme: UiTheme.Theme,
    model: CardUiModel,
): @Composable ((Modifier) -> Unit) =
    { audioToggleModifier ->
        CardAudioToggleButton(
            icon = theme.cards.audio.mutedIcon,
            muted = true,
            enabled = true,
            modifier = audioToggleModifier.padding(model.getAudioTogglePadding(theme, preview = false)),
            onClick = {},
        )
    }
