/*
 * Holds the optional text styles for the selected and unselected feed switcher states, serialized
 * under a fixed type name.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.FeedSwitcher")
data class FeedSwitcher(
    val selected: Typography? = null,
    val unselected: Typography? = null,
)
