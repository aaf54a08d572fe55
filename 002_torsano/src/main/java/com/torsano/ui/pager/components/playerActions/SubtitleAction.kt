/*
 * Describes the subtitle button among player actions by its drawable and click handler.
 */
package com.torsano.ui.pager.components.playerActions

import com.torsano.domain.entities.theme.builders.ThemeBuilder

data class SubtitleAction(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    val onClick: () -> Unit
) : PlayerAction()
