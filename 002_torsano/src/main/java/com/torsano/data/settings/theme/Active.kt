/*
 * Serializable optional color strings for played and remaining bar parts and the current and total
 * time labels; omitted fields decode as null.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.ProgressBar.Active")
data class Active(
    val playedColor: String? = null,
    val remainingColor: String? = null,
    val currentTimeColor: String? = null,
    val totalTimeColor: String? = null,
)
