package com.torsano.data.storage

import com.torsano.domain.settings.entities.Settings

// Persists the last settings fetched from the API.
internal interface SettingsPreferenceService {
    fun setSettings(settings: Settings?)
}
