package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.data.settings.SettingsPort

/**
 * Use case for module Clip
 */
internal class ClipSettingsService(val settingsRepository: SettingsPort)
