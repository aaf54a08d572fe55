/*
 * Keeps a user's followed categories in two local stores, a list of followed ids and per-type
 * comma-joined attributes under keys built by toFollowedKey, and asks the remote clip source for
 * followable categories and category details. Every remote call sends the user attributes, which
 * are empty unless personalization is enabled. Adding and removing first resolve each id's type
 * remotely and then update both stores. Syncing checks that every id resolves, clears the
 * previously stored ids from all followed attributes, then writes the new ones. When the settings
 * experience is "storyteller", every write is skipped and followed ids are read from the clip
 * followed cache instead.
 */
package com.torsano.domain.repositories

import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedRemoteDataSource
import com.torsano.cliprefactoring.data.remote.response.toModel
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.storage.UserStorageResolver
import com.torsano.device.userattibutes.CategoriesFlowProducer
import com.torsano.device.userattibutes.UserAttributesStore
import com.torsano.device.userattibutes.UserCategoryPreferences
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.usecases.attributes.addValue
import com.torsano.domain.usecases.attributes.formatCustomAttributes
import com.torsano.domain.usecases.attributes.removeValue
import com.torsano.remote.common.result.getOrNull
import com.torsano.domain.usecases.attributes.StorytellerFollowableCategories
import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

/**
 * Implementation of CategoryRepository using the Remote Data Source and User Session dataStore.
 */
internal class CategoryRepositoryImpl(
    private val userAttributesDataStore: UserAttributesStore,
    private val followingsDataStore: UserCategoryPreferences,
    private val settingsRepository: SettingsRepository,
    private val clipCacheDataSource: ClipCacheDataSource,
    private val clipRemoteDataSource: ClipFeedDataSource,
    private val userService: UserStorageResolver,
) : UserAttributesRepository {
    /**
     * The "stLocale" entry is read straight from shared preferences and put after the stored
     * attributes, so it replaces any "stLocale" those attributes already hold.
     */
    private fun getUserAttributes(): Map<String, String> = if (!Storyteller.enabledPersonalization.get()) {
        emptyMap()
    } else {
        buildMap {
            putAll(userAttributesDataStore.getAttributes())
            userAttributesDataStore.sharedPrefs.getString("stLocale", null)?.let { put("stLocale", it) }
        }
    }
    /**
     * Flattens every list in the followed cache into one set, so an id followed under several
     * cache keys appears only once.
     */
    private val storedCategoryIds: Set<String>
        get() = when {
            !Storyteller.enabledPersonalization.get() -> emptySet()
            settingsRepository.loadSettings().followFrom == "storyteller" ->
                (clipCacheDataSource as ClipCacheSourceImpl).cache.followedCategories.value.values.flatten().toSet()

            else -> followingsDataStore.getFollowedCategories()
        }

    /** Splits multi-value attr values into a set of lowercased individual ids */
    private val splitLowercaseValues: Set<String>
        get() = getUserAttributes().values
            .map { it.lowercase() }
            .flatMap { it.split(",") }
            .toSet()

    override fun getAttributes(): Map<String, String> = userAttributesDataStore.getAttributes()

    override fun setCustomAttribute(key: String, value: String?) = userAttributesDataStore.setAttribute(key, value)

    override fun removeCustomAttribute(key: String) = userAttributesDataStore.removeAttribute(key)

    override fun getFollowedCategoryIds(): Set<String> = storedCategoryIds

    /**
     * Emits each time the store that storedCategoryIds reads changes: the clip cache's followed
     * categories under the "storyteller" followFrom, the followings preferences otherwise.
     */
    override fun followedCategoryChanges(): Flow<Set<String>> =
        if (settingsRepository.loadSettings().followFrom == "storyteller") {
            (clipCacheDataSource as ClipCacheSourceImpl).cache.followedCategories.map { it.values.flatten().toSet() }
        } else {
            callbackFlow<Set<String>> { with(CategoriesFlowProducer(followingsDataStore)) { produceCategories() } }
        }

    override fun getSplitAttributeValues(): Set<String> = splitLowercaseValues

    /**
     * Attributes and user id are gathered before the request; storedCategoryIds is read only on
     * success, so the result reflects followings at response time.
     */
    override suspend fun fetchFollowableCategories(): StorytellerFollowableCategories {
        val attributes = getUserAttributes().formatCustomAttributes()
        val userId = userService.getExternalUserIdIfEnabled()

        return when (
            val result = (clipRemoteDataSource as ClipFeedRemoteDataSource).api.getFollowableCategories(attributes, userId)
        ) {
            is OperationResult.Success -> result.value.toModel(storedCategoryIds)
            is OperationResult.Failure -> throw result.exception
        }
    }

    /**
     * An empty list or the "storyteller" experience returns before any network call.
     */
    override suspend fun addFollowedCategories(categoryIds: List<String>) {
        if (categoryIds.isEmpty()) return
        if (settingsRepository.loadSettings().followFrom == "storyteller") return

        // If the details request fails, fetchCategoryTypes yields an empty map and nothing below
        // is written; ids that come back with no type are dropped by the filter.
        val map = fetchCategoryTypes(categoryIds)
        val categoryIdsToType =
            map.filterValues { it.isNotEmpty() }
                .mapValues { (_, type) ->
                    toFollowedKey(type)
                }

        categoryIdsToType.forEach { (categoryId, followedKey) ->
            // Save followed category ids
            followingsDataStore.followCategories(listOf(categoryId))

            // Save followed categories types
            val existing = userAttributesDataStore.getAttributes()[followedKey] ?: ""
            // The attribute is re-read for each id, so two ids with the same type both end up in
            // that key's value.
            userAttributesDataStore.setAttribute(
                followedKey,
                existing.addValue(categoryId),
            )
        }
    }

    /**
     * Mirrors addFollowedCategories: ids the remote source cannot type are neither unset nor
     * removed from any attribute.
     */
    override suspend fun removeFollowedCategories(categoryIds: List<String>) {
        if (categoryIds.isEmpty()) return
        if (settingsRepository.loadSettings().followFrom == "storyteller") return

        val map = fetchCategoryTypes(categoryIds)
        val categoryIdsToType = map.filterValues { it.isNotEmpty() }
            .mapValues { (_, type) ->
                toFollowedKey(type)
            }

        categoryIdsToType.forEach { (categoryId, followedKey) ->
            followingsDataStore.unfollowCategory(categoryId)

            val existing = userAttributesDataStore.getAttributes()[followedKey] ?: ""
            if (existing.isNotEmpty()) {
                val updated = existing.removeValue(categoryId)
                // When removing the last id leaves an empty value, the key is dropped rather than
                // stored as an empty string.
                if (updated.isEmpty()) {
                    userAttributesDataStore.removeAttribute(followedKey)
                } else {
                    userAttributesDataStore.setAttribute(followedKey, updated)
                }
            }
        }
    }

    /**
     * Unlike add and remove, this also returns early when personalization is off.
     */
    override suspend fun syncFollowedCategories(categoryIds: List<String>) {
        if (!Storyteller.enabledPersonalization.get()) return
        if (settingsRepository.loadSettings().followFrom == "storyteller") return

        // Ids are trimmed, blanks dropped and case-insensitive duplicates collapsed, keeping the
        // first spelling: [" A ", "a", ""] becomes ["A"].
        val uniqueTrimmed: List<String> =
            categoryIds
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinctBy { it.lowercase() }

        // Holds the ids stored before this sync; it is read before setCategoryIds below overwrites
        // them, so those old ids are what gets cleared from the attributes.
        val newCategorySet: Set<String> = followingsDataStore.getFollowedCategories()
        // Throws if the request fails or any id lacks an id or type in the response, so nothing is
        // written unless every id resolves.
        val typeMapping = fetchCategoryDetails(uniqueTrimmed)

        // Classify incoming IDs by their followed-key
        val incomingByKey = mutableMapOf<String, MutableList<String>>()
        typeMapping.forEach { (id, type) ->
            val key = toFollowedKey(type)
            incomingByKey.getOrPut(key) { mutableListOf() }.add(id)
        }

        // Remove stale IDs from existing csv attrs
        userAttributesDataStore.removeStaleFollowedCategories(newCategorySet.map { it.trim() }.filter { it.isNotEmpty() })

        // Write the incoming IDs grouped by key
        val editor = userAttributesDataStore.sharedPrefs.edit()
        // Each key present here is overwritten with only the incoming ids; followed keys with no
        // incoming ids keep whatever the stale removal left.
        for ((key, ids) in incomingByKey) {
            val value = ids.fold("") { acc, id -> acc.addValue(id) }
            if (value.isEmpty()) {
                editor.remove(key)
            } else {
                editor.putString(key, value)
            }
        }
        // The removal editor was applied first, so these writes land after it and win for the same
        // keys.
        editor.apply()

        followingsDataStore.setFollowedCategories(uniqueTrimmed)
    }

    private suspend fun fetchCategoryTypes(categoryIds: List<String>): Map<String, String> {
        val attributes = getUserAttributes().formatCustomAttributes()
        val result = (clipRemoteDataSource as ClipFeedRemoteDataSource).api.getCategoryDetails(categoryIds.joinToString(","), attributes)

        // A failed result or a null category list gives an empty map; a null id or type becomes an
        // empty string, which callers filter out.
        return result.getOrNull()?.categories
            ?.associate { category ->
                category.id.orEmpty() to category.type.orEmpty()
            }
            .orEmpty()
    }

    /**
     * An empty list returns at once without a request.
     */
    private suspend fun fetchCategoryDetails(categoryIds: List<String>): Map<String, String> {
        if (categoryIds.isEmpty()) return emptyMap()

        val attributes = getUserAttributes().formatCustomAttributes()

        return when (val result = (clipRemoteDataSource as ClipFeedRemoteDataSource).api.getCategoryDetails(categoryIds.joinToString(","), attributes)) {
            is OperationResult.Success -> {
                val map = (result.value.categories ?: emptyList())
                    .mapNotNull { category ->
                        val id = category.id.orEmpty()
                        val type = category.type.orEmpty()
                        if (id.isEmpty() || type.isEmpty()) null else id to type
                    }
                    .toMap()

                // Lookups use the exact request strings, so a response id in another case counts
                // as missing.
                val missingIds = categoryIds.filter { map[it].isNullOrEmpty() }

                if (missingIds.isEmpty()) {
                    // getValue cannot throw here because missingIds being empty proves every id
                    // has a non-empty type.
                    categoryIds.associateWith { map.getValue(it) }
                } else {
                    throw StorytellerError.ContentNotFoundError
                }
            }

            is OperationResult.Failure -> throw result.exception
        }
    }

    companion object {
        /**
         * Capitalises only the first character and appends "s": "story" becomes "followedStorys".
         */
        private fun toFollowedKey(type: String): String = "followed${type.replaceFirstChar { it.uppercase() }}s"

        /**
         * Removes the given category ids from every followed-category attribute.
         */
        private fun UserAttributesStore.removeStaleFollowedCategories(followedCategoryTypes: List<String>) {
            val current = getAttributes()
            // Any attribute key starting with "followed" and ending in "s", ignoring case, is
            // treated as a followed-category key.
            val staleDuplicateTypes = current.filterKeys {
                it.lowercase().run { startsWith("followed") && endsWith("s") }
            }
            val editor = sharedPrefs.edit()
            staleDuplicateTypes.forEach { (key, value) ->
                val newValue = followedCategoryTypes.fold(value) { acc, id -> acc.removeValue(id) }
                // Only changed keys are touched, and a value emptied by removal deletes its key.
                if (newValue != value) {
                    if (newValue.isEmpty()) editor.remove(key) else editor.putString(key, newValue)
                }
            }
            editor.apply()
        }
    }
}
