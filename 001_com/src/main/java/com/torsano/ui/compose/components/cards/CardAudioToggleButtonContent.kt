/*
 * Captures the icon, muted state, enabled flag, modifier and click handler in a composable lambda.
 * When invoked, the lambda renders CardAudioToggleButton with exactly those values, so another
 * composable can take the button as slot content.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.ThemeBuilder

internal fun CardAudioToggleButtonContent(
    icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    muted: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
): @Composable () -> Unit =
    {
        CardAudioToggleButton(
            icon = icon,
            muted = muted,
            enabled = enabled,
            modifier = modifier,
            onClick = onClick,
        )
    }
