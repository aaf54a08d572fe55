/*
 * Settings for reloading stories after a duration in milliseconds, with an optional theme.
 */
package com.torsano.domain.entities.stories

import com.torsano.data.settings.theme.SettingsTheme

internal data class StoryAutoReloadConfig(
    val enabled: Boolean,
    val durationMs: Long,
    val theme: SettingsTheme?
) {
    companion object {
        /**
         * Disabled with zero duration and no theme, used as the fallback by StoryFeed.EMPTY.
         */
        val DEFAULT = StoryAutoReloadConfig(enabled = false, durationMs = 0L, theme = null)
    }
}
