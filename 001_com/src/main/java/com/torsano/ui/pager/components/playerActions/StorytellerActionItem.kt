/*
 * Chooses which composable draws a player action based on its runtime type. A ShareAction goes to
 * StorytellerShareAction and a SubtitleAction goes to CaptionAction.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.runtime.Composable
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
fun StorytellerActionItem(
    storyPlayerAction: ActionModel,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme?,
) {
    when (storyPlayerAction) {
        is ShareAction -> StorytellerShareAction(storyPlayerAction)
        is SubtitleAction -> CaptionAction(storyPlayerAction)
    }
}
