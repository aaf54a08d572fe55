/*
 * Lays out the player's action buttons as one fixed-width vertical stack. Each item in the holder
 * is passed, with the shared theme and settings theme, to StorytellerActionItem, which draws that
 * single entry.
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
    actions: ActionListHolder,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme
) {
    // The 48dp width and centred alignment keep every item on one column axis. The height grows
    // with the number of items, with 12dp between each pair.
    Column(
        modifier = modifier
            .width(48.dp)
            .wrapContentHeight()
            .padding(bottom = 5.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        actions.items.forEach { item ->
            StorytellerActionItem(item, theme, settingsTheme)
        }
    }
}
