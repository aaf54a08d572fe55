/*
 * Exposes the theme from the current settings, read again on every property access.
 */
package com.torsano.domain.settings.theme

import com.torsano.data.settings.SettingsRepository
import com.torsano.data.settings.SettingsRepositoryImpl
import com.torsano.data.settings.theme.SettingsTheme

internal class ThemeSettingsProvider(
    private val settingsRepository: SettingsRepository
) {

    val theme: SettingsTheme
        get() {
            // The cast throws ClassCastException when the repository given is any other
            // SettingsRepository implementation.
            return (settingsRepository as SettingsRepositoryImpl).currentSettings().theme
        }

}
