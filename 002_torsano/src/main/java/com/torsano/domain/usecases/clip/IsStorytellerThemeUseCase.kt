/*
 * Reports whether the loaded settings' followFrom equals "storyteller", reading fresh settings
 * through SettingsRepository on every call.
 */
package com.torsano.domain.usecases.clip

import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository

class IsStorytellerThemeUseCase(
    private val settingsRepository: SettingsPort,
) {
    fun isStorytellerTheme(): Boolean =
        (settingsRepository as SettingsRepository).loadSettings().followFrom == "storyteller"

    operator fun invoke(): Boolean = isStorytellerTheme()
}

/**
 * The name the follow callers use: Storyteller handles follows itself when followFrom is
 * "storyteller", otherwise the host app is told through its delegate.
 */
typealias IsFollowHandledByStorytellerUseCase = IsStorytellerThemeUseCase
