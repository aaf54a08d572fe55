/*
 * Holds a SettingsPort dependency and declares no members.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.data.settings.SettingsPort

class ClipPagingConfigUseCase(val settingsRepository: SettingsPort) {

}
