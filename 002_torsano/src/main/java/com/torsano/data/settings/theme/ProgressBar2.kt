/*
 * Holds nullable progress bar position, colors and active-state colors; ProgressBarSerializer
 * encodes it, and toString prints it as ProgressBar.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable(with = ProgressBarSerializer::class)
data class ProgressBar2(
    val position: String?,
    val playedColor: String?,
    val remainingColor: String?,
    val active: SettingsTheme.AppearancePlayer.ProgressBar.Active?,
) {
    override fun toString(): String =
        "ProgressBar(position=$position, playedColor=$playedColor, remainingColor=$remainingColor, active=$active)"
}
