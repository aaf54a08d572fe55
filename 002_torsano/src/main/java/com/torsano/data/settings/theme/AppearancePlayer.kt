/*
 * Wraps optional player clips settings, null by default, encoded through
 * AppearancePlayerSerializer.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable(with = AppearancePlayerSerializer::class)
data class AppearancePlayer(
    val clips: SettingsTheme.AppearancePlayer.Clips? = null,
)
