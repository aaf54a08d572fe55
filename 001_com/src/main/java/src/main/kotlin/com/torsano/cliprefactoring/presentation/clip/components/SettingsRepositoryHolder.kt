/*
 * Wraps a SettingsRepository so it can be passed along as one value.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import com.torsano.data.settings.SettingsRepository

internal class SettingsRepositoryHolder(val repository: SettingsRepository)
