/*
 * Keeps a SettingsPort for settings search as its only state.
 */
package com.torsano.domain.settings.search

import com.torsano.data.settings.SettingsPort

internal class SettingsSearchProvider(
    val settingsRepository: SettingsPort,
)
