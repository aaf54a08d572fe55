/*
 * Works out which hashed user identity to run as and whether it differs from the one stored
 * before. An explicit external id is simply hashed. Without one, any plain stored default user is
 * first migrated to a hashed default, which is then read, and a random default is created only
 * after a Room validation issue. The previous user is then read from user preferences, and
 * diagnostics compare the two. Every read and write goes through prefsService cast to
 * StorytellerPreferenceStore, so any other StorageSource makes these casts throw.
 */
package com.torsano.data.storage

import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.data.interactions.InteractionService
import com.torsano.data.settings.Hashing
import com.torsano.device.userattibutes.UserAttributesStore
import com.torsano.device.userattibutes.UserCategoryPreferences
import com.torsano.domain.audio.CardsMuteStateManager
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.domain.usecases.interactions.InteractionsUseCase
import java.util.UUID
import kotlinx.serialization.builtins.nullable

/**
 * Resolves the current user and the related diagnostics from the stored preferences.
 */
class UserStorageResolver internal constructor(
    internal val prefsService: StorageSource,
    private val userAttributesDataStore: UserAttributesStore,
    private val followingsDataStore: UserCategoryPreferences,
    private val interactionService: InteractionService,
    private val clearStatusStoresUseCase: InteractionsUseCase,
    internal val clipFeedCacheStorage: ClipCache,
    private val globalMuteStateManager: MuteStateRouter,
    private val cardsMuteStateManager: CardsMuteStateManager
) {

    /**
     * Returns the stored external user id, or `null` unless personalization and the
     * remote viewing store are both enabled.
     */
    fun getExternalUserIdIfEnabled(): String? {
        val store = prefsService as StorytellerPreferenceStore
        // The id is returned only when both global flags are on at call time, and otherwise null
        // even if an id is stored.
        return store.externalUserId?.takeIf {
            Storyteller.enabledPersonalization.get() && Storyteller.enabledRemoteViewingStore.get()
        }
    }

    /**
     * Resolves the hashed user for [userInput], falling back to the stored default user
     * (created when missing and [wasRoomValidationIssue] is set), and compares it with the
     * previously stored user.
     */
    internal fun resolveUserState(
        userInput: StorytellerUserInput?,
        wasRoomValidationIssue: Boolean
    ) : ResolvedUserInitialization {
        val prefsService = prefsService as StorytellerPreferenceStore
        val hashedUser: StorytellerUserInput? = if (
            userInput == null || userInput.externalId.isNullOrBlank()
        ) {
            val sharedPrefs = prefsService.sharedPrefs
            val defaultUserJson = sharedPrefs
                .getString("StorytellerPrefs.PREFS_KEY_DEFAULT_USER", "")
            // A missing or blank entry, or JSON that fails to decode, all count as no plain
            // default user.
            val defaultHashedUser = defaultUserJson?.takeIf { it.isNotBlank() }
                ?.let {
                    try {
                        prefsService.json.decodeFromString(
                            StorytellerUserInput.serializer().nullable, it
                        )
                    } catch (e: Exception) {
                        null
                    }
                }

            // Migrates a plain stored default user to a hashed one.
            if (defaultHashedUser != null) {
                // The plain id is hashed and saved as the hashed default, and then the plain entry
                // is cleared. The next call finds nothing to migrate, so the id is never hashed
                // twice.
                val newId = Hashing.hashSha256(defaultHashedUser.externalId)
                val newHashedUserInput = StorytellerUserInput(
                    externalId = newId
                )
                prefsService.defaultHashedUser = newHashedUserInput
                prefsService.clearDefaultUser()
            }

            // Without a Room validation issue, a missing hashed default stays null, so hashedUser
            // and initializeUserHash can both be null.
            if (wasRoomValidationIssue) {
                prefsService.defaultHashedUser ?: generateAndSaveDefaultUser()
            } else {
                prefsService.defaultHashedUser
            }
        } else {
            // An explicit id is hashed fresh on each call and is not written to storage here.
            val userHashed = Hashing.hashSha256(userInput.externalId)
            StorytellerUserInput(externalId = userHashed)
        }

        // A user stored under this key is hashed before comparison, while the id from
        // getHashedUserId is compared as it is.
        val previousHashedId = if (prefsService.userPrefs.contains("StorytellerUserPref.PREFS_KEY_USER")) {
            val encodedUser = prefsService.userPrefs.getString(
                "StorytellerUserPref.PREFS_KEY_USER", ""
            )
            val previousUser = encodedUser?.takeIf { it.isNotBlank() }
                ?.let {
                    try {
                        prefsService.json.decodeFromString(
                            StorytellerUserInput.serializer().nullable, it
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
            // A blank hash becomes null, matching how a missing previous user is reported.
            Hashing.hashSha256(previousUser?.externalId)?.takeIf { it.isNotBlank() }
        } else {
            prefsService.hashedUser?.externalId?.takeIf { it.isNotBlank() }
        }
        val hashedInitializeUserId = hashedUser?.externalId?.takeIf { it.isNotBlank() }

        // userChanged is true whenever the two hashes differ, including null against a value. For
        // example, previous null and current hash h gives true, while both null gives false.
        return ResolvedUserInitialization(
            hashedUser,
            UserInitializationDiagnostics(
                usedDefaultUser = userInput == null || userInput.externalId.isNullOrBlank(),
                initializeUserHash = hashedInitializeUserId,
                previousHashedUser = previousHashedId,
                currentHashedUser = hashedInitializeUserId,
                userChanged = previousHashedId != hashedInitializeUserId
            )
        )
    }

    /**
     * Hashes a random UUID and stores it as the hashed default, so later calls without an id reuse
     * the same default.
     */
    private fun generateAndSaveDefaultUser(): StorytellerUserInput {
        val storage = prefsService as StorytellerPreferenceStore
        val newDefault = Hashing.hashSha256(UUID.randomUUID().toString())
        val userInput = StorytellerUserInput(
            externalId = newDefault
        )
        storage.defaultHashedUser = userInput
        return userInput
    }

}
