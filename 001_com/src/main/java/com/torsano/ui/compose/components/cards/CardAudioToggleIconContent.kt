/*
 * Captures an icon, label and modifier in a composable lambda that renders CardAudioToggleIcon.
 * Size and placement come entirely from the caller's modifier instead of a fixed size.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.ThemeBuilder

internal fun CardAudioToggleIconContent(
    icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    label: String,
    modifier: Modifier,
): @Composable () -> Unit =
    {
        CardAudioToggleIcon(
            icon = icon,
            label = label,
            modifier = modifier,
        )
    }
