/*
 * Draws one player action by checking its concrete type and handing it to the composable for that
 * type.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.runtime.Composable
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
internal fun StorytellerActionItem(
    storyPlayerAction: PlayerAction,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme?
) {
    // Only subtitle and share actions are matched here; any other PlayerAction subtype emits
    // nothing.
    when (storyPlayerAction) {
        is SubtitleAction -> StorytellerCaptionAction(storyPlayerAction)
        is ShareAction -> StorytellerShareAction(storyPlayerAction)
    }
}
