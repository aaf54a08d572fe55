/*
 * Picks where the clips progress bar sits for the current light or dark mode, using the settings
 * value when it names a known position and the theme's own position otherwise.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.StorytellerClipsProgressBarPosition
import com.torsano.domain.entities.theme.builders.UiTheme

object ClipProgressBarPositions {
    // Settings override the theme's position only when they hold a known value.
    internal fun resolveProgressBarPosition(
        theme: UiTheme.Theme,
        settings: SettingsTheme?,
    ): StorytellerClipsProgressBarPosition {
        // theme.isDark decides which settings branch is read; a null settings object or any
        // missing level along the chain yields null.
        val rawPosition =
            if (theme.isDark) {
                settings?.dark?.player?.clips?.progressBar?.position
            } else {
                settings?.light?.player?.clips?.progressBar?.position
            }

        // An unrecognised string such as "top" maps to null like a missing one, so the elvis falls
        // back to the theme.
        return when (rawPosition) {
            "bottom" -> StorytellerClipsProgressBarPosition.BOTTOM
            "aboveAction" -> StorytellerClipsProgressBarPosition.ABOVE_ACTION
            else -> null
        } ?: theme.player.clips.progressBar.position
    }
}
