/*
 * Reads the theme from freshly loaded settings for callers that need only the theme.
 */
package com.torsano.domain.settings.theme

import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.settings.theme.SettingsTheme

internal class ThemeSettingsProvider(
    private val settingsRepository: SettingsPort,
) {
    fun getTheme(): SettingsTheme? {
        // The port must really be a SettingsRepository; any other SettingsPort throws
        // ClassCastException.
        return (settingsRepository as SettingsRepository).loadSettings().theme
    }
}
