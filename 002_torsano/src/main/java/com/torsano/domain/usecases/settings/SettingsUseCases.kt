/*
 * Keeps a SettingsPort as its only dependency and declares no methods.
 */
package com.torsano.domain.usecases.settings

import com.torsano.data.settings.SettingsPort

internal class SettingsUseCases(
    val settingsRepository: SettingsPort,
)
