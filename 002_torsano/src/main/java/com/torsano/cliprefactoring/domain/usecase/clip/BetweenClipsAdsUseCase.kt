/*
 * Reads the initial index for between-clips ads from freshly loaded settings.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.settings.entities.ClipAdsConfiguration

internal class BetweenClipsAdsUseCase(private val settingsRepository: SettingsPort) {
    /**
     * This is null for any other ad configuration; the port must be a SettingsRepository or the
     * cast throws.
     */
    val betweenClipAdCount: Int?
        get() = ((settingsRepository as SettingsRepository).loadSettings().adConfig.clipsConfig as? ClipAdsConfiguration.BetweenClips)?.initialIndex
}
