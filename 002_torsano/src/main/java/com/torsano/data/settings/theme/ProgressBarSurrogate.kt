/*
 * Holds progress bar theme settings in serializable form, keeping position and colors as raw
 * strings.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
internal data class ProgressBarSurrogate(
    val position: String? = null,
    val playedColor: String? = null,
    val remainingColor: String? = null,
    val active: SettingsTheme.AppearancePlayer.ProgressBar.Active? = null,
)
