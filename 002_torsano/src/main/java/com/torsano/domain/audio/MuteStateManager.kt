/*
 * Keeps one observable mute flag per playback scope and reconciles it with values in the
 * preference store, which is cast to StorytellerPreferenceStore in every method. The constructor
 * loads the stored flag for the same external user, or resets storage for a new one.
 * applyMuteConfig then applies a configured default unless a manual choice already exists, and
 * setMuted and toggleMute record user choices. Once manuallyChanged is true, later applyMuteConfig
 * calls do nothing, so the expected order is construction, configuration, then user actions.
 */
package com.torsano.domain.audio

import com.torsano.data.settings.theme.DefaultMuteState
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Base class for managing audio mute state within a specific scope (e.g., Clips or Stories).
 * Handles user preference persistence, manual overrides, and default configuration application.
 */
abstract class MuteStateManager(
    private val preferenceService: StorageSource
) {
    /**
     * StateFlow representing the current mute state for this context.
     * Observers can collect this to react to mute state changes.
     */
    val muteState: MutableStateFlow<Boolean>

    /**
     * Flag indicating whether the user has manually changed the mute state in the current session.
     */
    var manuallyChanged = false
        /**
         * Only setMuted, toggleMute and the stored-override branch of applyMuteConfig set this to
         * true, and nothing here sets it back to false.
         */
        private set

    init {
        // The cast throws ClassCastException if another StorageSource implementation is passed in.
        val store = preferenceService as StorytellerPreferenceStore
        val externalUserId = store.externalUserId
        // A different user than the one the stored mute state belongs to starts unmuted
        val isMuted = if (externalUserId != store.sharedPrefs.getString("StorytellerPrefs.PREFS_KEY_MUTE_STATE_USER_ID", null)) {
            store.setMuteState(false)
            store.setMuteStateUserId(externalUserId)
            false
        } else {
            // For the same user, a missing stored value reads as muted.
            store.sharedPrefs.getBoolean("StorytellerPrefs.PREFS_KEY_MUTE_STATE", true)
        }

        muteState = MutableStateFlow(isMuted)
    }

    /**
     * Applies default mute configuration based on the provided [muteStateConfig].
     * Respects manual overrides if [trustUserOverride] is true.
     */
    fun applyMuteConfig(
        muteStateConfig: DefaultMuteState,
        trustUserOverride: Boolean,
        persistByDefault: Boolean
    ) {
        // A choice made in this session wins over any configuration applied after it.
        if (manuallyChanged) {
            return
        }

        val store = preferenceService as StorytellerPreferenceStore
        // A persisted manual change is honoured only when trustUserOverride is true. It restores
        // the stored value and marks the session as manually changed, so later config calls return
        // early.
        if (
            store.sharedPrefs.getBoolean("StorytellerPrefs.PREFS_KEY_USER_HAS_MANUALLY_CHANGED_MUTE", false) &&
            trustUserOverride
        ) {
            muteState.value = store.sharedPrefs.getBoolean("StorytellerPrefs.PREFS_KEY_MUTE_STATE", true)
            manuallyChanged = true
            return
        }

        // With keepCurrent true and persistByDefault false, the result is unmuted. With
        // keepCurrent false, defaultMuted null gives unmuted and defaultMuted true gives muted.
        val targetState = if (muteStateConfig.keepCurrent)
            persistByDefault
        else
            muteStateConfig.defaultMuted ?: false
        muteState.value = targetState

        val currentUserId = store.externalUserId
        // The target is written to storage only when the stored owner id differs from the current
        // user and overrides are trusted. Otherwise only the in-memory flag changes.
        if (currentUserId != store.sharedPrefs.getString("StorytellerPrefs.PREFS_KEY_MUTE_STATE_USER_ID", null) && trustUserOverride) {
            store.setMuteState(targetState)
            store.setMuteStateUserId(currentUserId)
        }
    }

    /**
     * Manually sets the mute state and optionally persists it to user preferences.
     */
    fun setMuted(muted: Boolean, persistUserPreference: Boolean) {
        muteState.value = muted
        manuallyChanged = true
        // Without persistence the change lasts only as long as this instance. With it, the value,
        // owner id and manual-change marker are all stored, so applyMuteConfig's stored-override
        // branch can restore the value later.
        if (persistUserPreference) {
            val store = preferenceService as StorytellerPreferenceStore
            val currentUserId = store.externalUserId
            store.setMuteState(muted)
            store.setMuteStateUserId(currentUserId)
            store.setUserManuallyChangedMute(true)
        }
    }

    /**
     * Toggles the current mute state and optionally persists it.
     */
    fun toggleMute(persistUserPreference: Boolean) {
        // The new value is the negation of the current flag. Persistence follows the same rules as
        // setMuted.
        val newState = !muteState.value
        muteState.value = newState
        manuallyChanged = true
        if (persistUserPreference) {
            val store = preferenceService as StorytellerPreferenceStore
            val currentUserId = store.externalUserId
            store.setMuteState(newState)
            store.setMuteStateUserId(currentUserId)
            store.setUserManuallyChangedMute(true)
        }
    }
}
