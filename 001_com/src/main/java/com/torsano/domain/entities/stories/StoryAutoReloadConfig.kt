/*
 * Groups an enabled flag, a duration in milliseconds and an optional theme; DEFAULT is disabled,
 * with zero duration and no theme.
 */
package com.torsano.domain.entities.stories

import com.torsano.data.settings.theme.SettingsTheme

data class StoryAutoReloadConfig(
    val enabled: Boolean,
    val durationMs: Long,
    val theme: SettingsTheme?,
) {
    companion object {
        val DEFAULT = StoryAutoReloadConfig(
            enabled = false,
            durationMs = 0,
            theme = null,
        )
    }
}
