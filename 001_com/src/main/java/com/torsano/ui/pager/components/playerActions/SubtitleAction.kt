/*
 * Holds the data for the subtitle button: its themed icon and the callback run when it is tapped.
 */
package com.torsano.ui.pager.components.playerActions

import com.torsano.domain.entities.theme.builders.ThemeBuilder

data class SubtitleAction(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    val onClick: () -> Unit,
) : ActionModel()
