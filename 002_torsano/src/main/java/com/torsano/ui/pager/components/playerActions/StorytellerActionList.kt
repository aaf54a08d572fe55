/*
 * Lays out the player's action buttons as a narrow vertical column and hands each action, with the
 * shared theme values, to StorytellerActionItem.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
internal fun StorytellerActionList(
    modifier: Modifier,
    actions: StoryPlayerActions,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme?
) {
    // Width is fixed at 48dp and items are centred in it; height follows the content, with 12dp
    // between items and 5dp of padding below the last.
    Column(
        modifier = modifier
            .width(48.dp)
            .wrapContentHeight()
            .padding(bottom = 5.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Items are emitted in list order, so the first action in the list sits at the top of the
        // column.
        actions.actions.forEach {
            StorytellerActionItem(it, theme,settingsTheme)
        }
    }
}
