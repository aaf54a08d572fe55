/*
 * Keeps the current settings. loadSettings returns the in-memory copy set by a successful update.
 * Otherwise it decodes the JSON stored in shared preferences and falls back to the defaults.
 * updateSettings fetches under a mutex, stores and caches the result, then reports through
 * callbacks.
 */
package com.torsano.data.settings

import com.torsano.data.storage.SettingsPreferenceService
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.settings.entities.Settings
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.nullable

internal class SettingsRepository(
    private val settingsRemoteDataSource: SettingsFetcher,
    private val settingsPreferenceService: SettingsPreferenceService,
) : SettingsPort {

    private val mutex = Mutex()
    /**
     * Only updateSettings writes this field, and loadSettings reads it without taking the mutex.
     */
    private var cachedSettings: Settings? = null

    override fun loadSettings(): Settings {
        if (cachedSettings != null) {
            return cachedSettings ?: Settings.defaultSettings
        }
        // The injected service must be a StorytellerPreferenceStore, or this cast throws
        // ClassCastException.
        val store = settingsPreferenceService as StorytellerPreferenceStore
        val json = store.json
        // A missing key yields an empty string. Blank, undecodable or JSON-null content all end in
        // the default settings.
        val stored = store.sharedPrefs.getString("StorytellerPrefs.PREFS_KEY_SETTINGS", "")
        var settings: Settings? = null
        if (stored != null) {
            try {
                if (stored.isNotBlank()) {
                    settings = json.decodeFromString(Settings.serializer().nullable, stored)
                }
            } catch (_: Exception) {
                // Unreadable stored settings fall back to the defaults
            }
        }
        return settings ?: Settings.defaultSettings
    }

    suspend fun updateSettings(
        onSuccess: () -> Unit,
        onFailure: (StorytellerError) -> Unit,
    ) = mutex.withLock {
        var succeeded = false
        try {
            val freshSettings = settingsRemoteDataSource.fetchSettings()
            // Settings equal to the defaults are not persisted, so the earlier stored copy stays
            // on disk. They are still cached below.
            if (freshSettings != Settings.defaultSettings) {
                (settingsPreferenceService as StorytellerPreferenceStore)
                    .setSettings(freshSettings)
            }
            cachedSettings = freshSettings
            succeeded = true
        } catch (e: Exception) {
            val error = e as? StorytellerError
                ?: StorytellerError.SettingsError(e)
            onFailure(error)
        }
        // onSuccess is called outside the try, so an exception it throws is not routed to
        // onFailure. It still runs while the lock is held.
        if (succeeded) onSuccess()
    }
}
