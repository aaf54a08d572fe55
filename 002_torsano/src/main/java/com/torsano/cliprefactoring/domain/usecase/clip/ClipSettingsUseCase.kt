package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.data.settings.SettingsPort

/**
 * Use case for module Clip
 */
internal class ClipSettingsUseCase(val settingsRepository: SettingsPort)
