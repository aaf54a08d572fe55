package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Serializable holder for [SettingsTheme.AppearancePlayer] properties.
 *
 * Properties are nullable with a null default, so missing fields decode as null.
 */
@Serializable
internal data class AppearancePlayerSurrogate(
    val clips: SettingsTheme.AppearancePlayer.Clips? = null,
)
