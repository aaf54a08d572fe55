/*
 * Persists SDK state as key/value entries split across two SharedPreferences files: one holds
 * install-wide values such as the API key, environment, settings, mute flags and ad session
 * summaries, and the other holds per-user data such as the hashed user, status stores, the
 * subtitle flag and an anonymous onboarding flag. Structured values are written as JSON through
 * the injected Json instance. They are read back leniently, so a missing, blank or undecodable
 * entry yields null, an empty value or a default instead of an exception. Onboarding and clip
 * instructions are tracked as sets of external user ids, so those paths depend on hashedUser being
 * stored first. clearUserPrefs wipes only the per-user file, so install-wide entries survive it.
 */
package com.torsano.data.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.domain.entities.UserStatusStore
import com.torsano.domain.settings.entities.Settings
import com.torsano.domain.usecases.analytics.AdSessionSummaryRecord
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * One instance serves four storage interfaces over the same two files, so a write made through one
 * interface is visible to reads made through the others.
 */
internal class StorytellerPreferenceStore(
    context: Context,
    internal val json: Json,
) : StorageRepository,
    ClipLocalStatusStoreService,
    SettingsPreferenceService,
    StorageSource {
    /**
     * Opened on first access, so construction does no disk work; clearUserPrefs never touches this
     * file.
     */
    val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Per-user file; clearUserPrefs empties every key in it in a single edit.
     */
    internal val userPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun setApiKey(value: String) {
        // The core-ktx edit block applies asynchronously: the next read sees the value at once,
        // while the disk write happens later.
        sharedPrefs.edit {
            putString(PREFS_KEY_API_KEY, value)
        }
    }

    /**
     * Kept in the install-wide file; reads return null when the key is missing, blank or fails to
     * decode, so a corrupt entry behaves like no user.
     */
    var defaultHashedUser: StorytellerUserInput?
        get() = sharedPrefs.getString(PREFS_KEY_DEFAULT_HASHED_USER, "")
            ?.takeIf { it.isNotBlank() }
            ?.let { serializedInput ->
                try {
                    json.decodeFromString<StorytellerUserInput?>(serializedInput)
                } catch (e: Exception) {
                    null
                }
            }
        set(value) {
            sharedPrefs.edit {
                // Writing null stores the JSON text null rather than removing the key; the getter
                // decodes that text back to null.
                putString(PREFS_KEY_DEFAULT_HASHED_USER, json.encodeToString<StorytellerUserInput?>(value))
            }
        }

    /**
     * Same encoding as defaultHashedUser, but kept in the per-user file so clearUserPrefs resets
     * it; externalUserId and the per-user onboarding and clip-instruction checks all read through
     * this getter.
     */
    var hashedUser: StorytellerUserInput?
        get() = userPrefs.getString(PREFS_KEY_HASHED_USER, "")
            ?.takeIf { it.isNotBlank() }
            ?.let { serializedInput ->
                try {
                    json.decodeFromString<StorytellerUserInput?>(serializedInput)
                } catch (e: Exception) {
                    null
                }
            }
        set(value) {
            userPrefs.edit {
                putString(PREFS_KEY_HASHED_USER, json.encodeToString<StorytellerUserInput?>(value))
            }
        }

    var environment: StorytellerEnvironment
        get() {
            // A missing key reads as an empty string, which matches neither case below and so
            // falls through to PRODUCTION.
            val serializedEnvironment = sharedPrefs.getString(PREFS_KEY_ENVIRONMENT, "")
            return when (serializedEnvironment) {
                StorytellerEnvironment.DEV.serializedValue -> StorytellerEnvironment.DEV
                StorytellerEnvironment.STAGING.serializedValue -> StorytellerEnvironment.STAGING
                else -> StorytellerEnvironment.PRODUCTION
            }
        }
        set(value) {
            sharedPrefs.edit { putString(PREFS_KEY_ENVIRONMENT, value.serializedValue).apply() }
        }

    /**
     * Unlike environment, a missing key or unrecognized text gives null here rather than
     * PRODUCTION, so callers can tell that no override is stored.
     */
    val environmentOverride: StorytellerEnvironment?
        get() =
            when (sharedPrefs.getString(PREFS_KEY_ENVIRONMENT_OVERRIDE, null)) {
                StorytellerEnvironment.DEV.serializedValue -> StorytellerEnvironment.DEV
                StorytellerEnvironment.STAGING.serializedValue -> StorytellerEnvironment.STAGING
                StorytellerEnvironment.PRODUCTION.serializedValue -> StorytellerEnvironment.PRODUCTION
                else -> null
            }

    override fun setSettings(settings: Settings?) {
        sharedPrefs.edit {
            putString(PREFS_KEY_SETTINGS, json.encodeToString<Settings?>(settings))
        }
    }

    /**
     * Never null: a missing, blank or undecodable entry all give UserStatusStore.EMPTY.
     */
    var userStatusStore: UserStatusStore
        get() =
            userPrefs.getString(PREFS_STATUS_STORE, null)
                ?.takeIf { it.isNotBlank() }
                ?.let { serializedUserStatusStore ->
                    try {
                        json.decodeFromString<UserStatusStore>(serializedUserStatusStore)
                    } catch (e: Exception) {
                        UserStatusStore.EMPTY
                    }
                }
                ?: UserStatusStore.EMPTY
        set(value) {
            userPrefs.edit {
                putString(PREFS_STATUS_STORE, json.encodeToString(value))
            }
        }

    /**
     * Stored in the per-user file, so clearUserPrefs also discards it.
     */
    override fun setClipLocalStatusStore(value: ClipLocalStatusStore) {
        userPrefs.edit {
            putString(PREFS_CLIP_LOCAL_STATUS_STORE, json.encodeToString(value))
        }
    }

    /**
     * Null whenever no hashed user is stored or it failed to decode; that null sends the
     * onboarding and clip-instruction methods into their anonymous or no-op branches.
     */
    val externalUserId: String?
        get() = hashedUser?.externalId

    /**
     * An absent key gives an empty set. The set returned by SharedPreferences must not be mutated,
     * so writers build a new set with plus.
     */
    val usersWhoSawOnboarding: Set<String>
        get() = sharedPrefs.getStringSet(PREFS_KEY_USERS_WHO_SAW_ONBOARDING, emptySet()).orEmpty()

    val hasSeenClipInstructions: Boolean
        get() {
            // Without a current user there is no id to look up, so the answer is false even if
            // other users are recorded.
            val userId = externalUserId ?: return false
            val users = sharedPrefs.getStringSet(PREFS_KEY_USERS_WHO_SAW_CLIP_INSTRUCTIONS, emptySet()).orEmpty()
            return userId in users
        }

    fun setClipSubtitleEnabled(enabled: Boolean) {
        userPrefs.edit { putBoolean(CLIP_SUBTITLE_ENABLED, enabled) }
    }

    fun clearUserPrefs() {
        userPrefs.edit { clear() }
    }

    fun markClipInstructionsSeen() {
        // Does nothing without a current user, unlike markOnboardingSeen, which has an anonymous
        // fallback.
        val userId = externalUserId ?: return
        val usersWhoSawClipInstructions =
            sharedPrefs.getStringSet(PREFS_KEY_USERS_WHO_SAW_CLIP_INSTRUCTIONS, emptySet()).orEmpty()
        // plus builds a new set. Adding an id that is already present leaves the contents
        // unchanged, so repeated calls store the same set.
        val updatedUsers = usersWhoSawClipInstructions + userId
        sharedPrefs.edit {
            putStringSet(PREFS_KEY_USERS_WHO_SAW_CLIP_INSTRUCTIONS, updatedUsers)
        }
    }

    /**
     * Reads false when the flag was never set or after clearUserPrefs.
     */
    fun isClipSubtitleEnabled(): Boolean = userPrefs.getBoolean(CLIP_SUBTITLE_ENABLED, false)

    fun clearUser() {
        userPrefs.edit { remove(PREFS_KEY_USER) }
    }

    fun clearDefaultUser() {
        sharedPrefs.edit { remove(PREFS_KEY_DEFAULT_USER) }
    }

    fun setMuteState(muted: Boolean) {
        sharedPrefs.edit { putBoolean(PREFS_KEY_MUTE_STATE, muted) }
    }

    fun setMuteStateUserId(userId: String?) {
        // Passing null to putString removes the key, because SharedPreferences treats a null
        // string as a removal.
        sharedPrefs.edit { putString(PREFS_KEY_MUTE_STATE_USER_ID, userId) }
    }

    fun clearMuteState() {
        // Drops the mute value, its user id and the manual-change flag in one edit, so none of the
        // three outlives the others.
        sharedPrefs.edit {
            remove(PREFS_KEY_MUTE_STATE)
            remove(PREFS_KEY_MUTE_STATE_USER_ID)
            remove(PREFS_KEY_USER_HAS_MANUALLY_CHANGED_MUTE)
        }
    }

    fun setCardsMuteState(muted: Boolean) {
        sharedPrefs.edit { putBoolean(PREFS_KEY_CARDS_MUTE_STATE, muted) }
    }

    fun setCardsMuteStateUserId(userId: String?) {
        sharedPrefs.edit { putString(PREFS_KEY_CARDS_MUTE_STATE_USER_ID, userId) }
    }

    fun clearCardsMuteState() {
        // The same three-key reset as clearMuteState, applied to the separate cards mute keys.
        sharedPrefs.edit {
            remove(PREFS_KEY_CARDS_MUTE_STATE)
            remove(PREFS_KEY_CARDS_MUTE_STATE_USER_ID)
            remove(PREFS_KEY_USER_HAS_MANUALLY_CHANGED_CARDS_MUTE)
        }
    }

    fun setUserManuallyChangedMute(changed: Boolean) {
        sharedPrefs.edit { putBoolean(PREFS_KEY_USER_HAS_MANUALLY_CHANGED_MUTE, changed) }
    }

    fun setUserManuallyChangedCardsMute(changed: Boolean) {
        sharedPrefs.edit { putBoolean(PREFS_KEY_USER_HAS_MANUALLY_CHANGED_CARDS_MUTE, changed) }
    }

    /**
     * A missing, blank or undecodable entry gives an empty list, so a corrupt record set is
     * dropped instead of thrown.
     */
    fun getAdSessionSummaries(): List<AdSessionSummaryRecord> =
        sharedPrefs.getString(PREFS_KEY_AD_SESSION_SUMMARIES, "")
            ?.takeIf { it.isNotBlank() }
            ?.let { serializedAdSessionSummaries ->
                try {
                    json.decodeFromString<List<AdSessionSummaryRecord>>(serializedAdSessionSummaries)
                } catch (e: Exception) {
                    emptyList()
                }
            }
            ?: emptyList()

    /**
     * Overwrites the whole list, so adding one record means reading the current list, extending it
     * and writing it back.
     */
    fun setAdSessionSummaries(records: List<AdSessionSummaryRecord>) {
        sharedPrefs.edit {
            putString(PREFS_KEY_AD_SESSION_SUMMARIES, json.encodeToString(records))
        }
    }

    fun clearAdSessionSummaries() {
        sharedPrefs.edit {
            remove(PREFS_KEY_AD_SESSION_SUMMARIES)
        }
    }

    /**
     * Mirrors getAdSessionSummaries under its own key, so story summaries are stored and cleared
     * independently.
     */
    fun getStoryAdSessionSummaries(): List<AdSessionSummaryRecord> =
        sharedPrefs.getString(PREFS_KEY_STORY_AD_SESSION_SUMMARIES, "")
            ?.takeIf { it.isNotBlank() }
            ?.let { serializedAdSessionSummaries ->
                try {
                    json.decodeFromString<List<AdSessionSummaryRecord>>(serializedAdSessionSummaries)
                } catch (e: Exception) {
                    emptyList()
                }
            }
            ?: emptyList()

    fun setStoryAdSessionSummaries(records: List<AdSessionSummaryRecord>) {
        sharedPrefs.edit {
            putString(PREFS_KEY_STORY_AD_SESSION_SUMMARIES, json.encodeToString(records))
        }
    }

    fun clearStoryAdSessionSummaries() {
        sharedPrefs.edit {
            remove(PREFS_KEY_STORY_AD_SESSION_SUMMARIES)
        }
    }

    fun markOnboardingSeen() {
        when (val userId = externalUserId) {
            null -> {
                // No user yet: keep an anonymous flag in the per-user file for
                // recordOnboardingUser to carry over later.
                userPrefs.edit { putBoolean(PREFS_KEY_ONBOARDING, true) }
            }

            else -> {
                // Known user: add the id to the install-wide set, which survives clearUserPrefs.
                val updatedUsers = usersWhoSawOnboarding + userId
                sharedPrefs.edit { putStringSet(PREFS_KEY_USERS_WHO_SAW_ONBOARDING, updatedUsers) }
            }
        }
    }

    /**
     * Has an effect only after markOnboardingSeen has taken its anonymous branch. Example: flag
     * true, stored set {a} and userId b give {a, b}, then the flag is removed; a false flag is
     * only removed.
     */
    fun recordOnboardingUser(userId: String) {
        // contains separates a never-written key from a stored false, so a false flag still
        // reaches the removal below.
        if (!userPrefs.contains(PREFS_KEY_ONBOARDING)) return

        // If the flag is set, record the user as having seen onboarding
        if (userPrefs.getBoolean(PREFS_KEY_ONBOARDING, false)) {
            val updatedUsers = usersWhoSawOnboarding + userId
            sharedPrefs.edit { putStringSet(PREFS_KEY_USERS_WHO_SAW_ONBOARDING, updatedUsers) }
        }

        // Remove the per-user flag once it has been carried over
        userPrefs.edit { remove(PREFS_KEY_ONBOARDING) }
    }

    /**
     * Changing any file name or key orphans the values already stored under the old name.
     */
    companion object {
        private const val PREFS_NAME = "StorytellerPrefs"
        private const val USER_PREFS_NAME = "StorytellerUserPref"

        private const val PREFS_KEY_API_KEY = "StorytellerPrefs.PREFS_KEY_API_KEY"
        private const val PREFS_KEY_DEFAULT_HASHED_USER = "StorytellerUserPref.PREFS_KEY_DEFAULT_HASHED_USER"
        private const val PREFS_KEY_HASHED_USER = "StorytellerUserPref.PREFS_KEY_HASHED_USER"
        private const val PREFS_KEY_ENVIRONMENT = "StorytellerPrefs.PREFS_KEY_ENVIRONMENT"
        private const val PREFS_KEY_ENVIRONMENT_OVERRIDE = "StorytellerPrefs.PREFS_KEY_ENVIRONMENT_OVERRIDE"
        private const val PREFS_KEY_SETTINGS = "StorytellerPrefs.PREFS_KEY_SETTINGS"
        private const val PREFS_STATUS_STORE = "StorytellerUserPref.PREFS_STATUS_STORE"
        private const val PREFS_CLIP_LOCAL_STATUS_STORE = "StorytellerUserPref.PREFS_CLIP_LOCAL_STATUS_STORE"
        private const val PREFS_KEY_USERS_WHO_SAW_ONBOARDING = "StorytellerPrefs.PREFS_KEY_USERS_WHO_SAW_ONBOARDING"
        private const val PREFS_KEY_USERS_WHO_SAW_CLIP_INSTRUCTIONS =
            "StorytellerPrefs.PREFS_KEY_USERS_WHO_SAW_CLIP_INSTRUCTIONS"
        private const val PREFS_KEY_ONBOARDING = "StorytellerUserPref.PREFS_KEY_ONBOARDING"
        /**
         * Unlike the other keys, this one carries no file-name prefix.
         */
        private const val CLIP_SUBTITLE_ENABLED = "CLIP_SUBTITLE_ENABLED"
        private const val PREFS_KEY_USER = "StorytellerUserPref.PREFS_KEY_USER"
        private const val PREFS_KEY_DEFAULT_USER = "StorytellerPrefs.PREFS_KEY_DEFAULT_USER"
        private const val PREFS_KEY_MUTE_STATE = "StorytellerPrefs.PREFS_KEY_MUTE_STATE"
        private const val PREFS_KEY_MUTE_STATE_USER_ID = "StorytellerPrefs.PREFS_KEY_MUTE_STATE_USER_ID"
        private const val PREFS_KEY_USER_HAS_MANUALLY_CHANGED_MUTE =
            "StorytellerPrefs.PREFS_KEY_USER_HAS_MANUALLY_CHANGED_MUTE"
        private const val PREFS_KEY_CARDS_MUTE_STATE = "StorytellerPrefs.PREFS_KEY_CARDS_MUTE_STATE"
        private const val PREFS_KEY_CARDS_MUTE_STATE_USER_ID = "StorytellerPrefs.PREFS_KEY_CARDS_MUTE_STATE_USER_ID"
        private const val PREFS_KEY_USER_HAS_MANUALLY_CHANGED_CARDS_MUTE =
            "StorytellerPrefs.PREFS_KEY_USER_HAS_MANUALLY_CHANGED_CARDS_MUTE"
        private const val PREFS_KEY_AD_SESSION_SUMMARIES = "StorytellerPrefs.PREFS_KEY_AD_SESSION_SUMMARIES"
        private const val PREFS_KEY_STORY_AD_SESSION_SUMMARIES =
            "StorytellerPrefs.PREFS_KEY_STORY_AD_SESSION_SUMMARIES"
    }
}
