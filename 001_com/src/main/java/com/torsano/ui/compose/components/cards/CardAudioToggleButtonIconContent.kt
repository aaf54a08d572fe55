/*
 * Returns a composable lambda that draws a CardAudioToggleIcon with the given icon and label. The
 * icon's size is fixed to CardAudioToggleIconSize. The caller decides where and when to invoke it.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.ThemeBuilder

internal fun CardAudioToggleButtonIconContent(
    icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    label: String,
): @Composable () -> Unit =
    {
        CardAudioToggleIcon(
            icon = icon,
            label = label,
            modifier = Modifier.size(CardAudioToggleIconSize),
        )
    }
