/*
 * Draws the player's live chip using the fragment's UI style and the story's custom live chip
 * text.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable

import com.torsano.domain.entities.stories.Story
import com.torsano.ui.pager.components.header.chips.PlayerLiveChip

@Composable
internal fun LiveChipComposable(host: StoryFragment, story: Story) {
    PlayerLiveChip(host.uiTheme, text = story.customLiveChipText)
}
