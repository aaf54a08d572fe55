/*
 * Wraps a settings repository; the class declares no members of its own.
 */
package com.torsano.domain.settings.search

import com.torsano.data.settings.SettingsRepository

internal class SettingsSearch(private val settingsRepository: SettingsRepository) {

}
