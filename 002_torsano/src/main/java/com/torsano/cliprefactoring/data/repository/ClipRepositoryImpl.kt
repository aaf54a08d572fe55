/*
 * Loads clip feeds, search results, single clips and clip counts, and records category follows, by
 * combining a clip cache, the remote clip API and user attribute storage. loadClipFeed first looks
 * for a cached feed under the exact key and then under the key without its hash code. For some
 * page-0 requests it answers from that cache. Otherwise it builds one request from the formatted
 * attributes, the external user ID, Base64 watched IDs and a page cursor, then sorts,
 * deduplicates, merges and saves the reply. Several methods cast their injected interfaces to
 * concrete classes to reach the shared ClipCache, and reads of its recentClipIds and cachedClipIds
 * happen under its lock. Follow and unfollow also update the followed-category attribute, which
 * the next loadClipFeed reads back through getFollowedCategoryIds.
 */
package com.torsano.cliprefactoring.data.repository

import android.util.Base64
import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.data.cache.model.distinctById
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedChecksumKey
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedRemoteDataSource
import com.torsano.cliprefactoring.data.remote.request.FollowCategoryRequest
import com.torsano.cliprefactoring.data.remote.response.clip.toEntity
import com.torsano.cliprefactoring.data.remote.response.toModel
import com.torsano.cliprefactoring.domain.comparators.ClipComparators
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.domain.repository.ClipRepository
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.UserStorageResolver
import com.torsano.device.userattibutes.UserCategoryPreferences
import com.torsano.domain.entities.DisabledFeatureChecks
import com.torsano.domain.repositories.UserAttributesRepository
import com.torsano.domain.usecases.attributes.addValue
import com.torsano.domain.usecases.attributes.formatCustomAttributes
import com.torsano.domain.usecases.attributes.removeValue
import com.torsano.remote.common.result.OperationResult
import com.torsano.remote.common.result.getOrNull
import com.torsano.ui.common.orFalse
import com.torsano.ui.common.orZero
import com.torsano.ui.search.DatePosted
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.flow.update
import kotlin.math.max

/**
 * The methods cast cacheDataSource to ClipCacheSourceImpl and remoteDataSource to
 * ClipFeedRemoteDataSource, so any other implementation raises ClassCastException at the first
 * such call.
 */
internal class ClipRepositoryImpl(
    val remoteDataSource: ClipFeedDataSource,
    val cacheDataSource: ClipCacheDataSource,
    private val userAttributes: UserAttributesRepository,
    private val userService: UserStorageResolver,
    val settingsRepository: SettingsPort,
    val followableCategoryDataSource: UserCategoryPreferences,
) : ClipRepository {

    /**
     * The caller gets only this page's sorted clips, while the cache stores the clips of all pages
     * loaded so far. Two early returns on page 0 serve the cached feed without any network call.
     */
    override suspend fun loadClipFeed(
        isRefresh: Boolean,
        clipKey: ClipKey,
        page: Int,
        clip: String?,
        disableCache: Boolean,
    ): OperationResult<ClipFeedEntity> {
        val clipCache = (cacheDataSource as ClipCacheSourceImpl).cache

        // Fall back to the feed cached under the key without its hash code
        val fallbackKey = clipKey.copyWithoutHashCode()
        // The exact key is tried first; fallbackFeed is only looked up when the exact key misses.
        val exactFeed = cacheDataSource.getFeed(clipKey)
        val fallbackFeed = if (exactFeed == null) cacheDataSource.getFeed(fallbackKey) else null
        var feed = exactFeed ?: fallbackFeed
        // feedKey is the key the feed came from. When both lookups miss it is still fallbackKey,
        // but then feed is null and feedKey is not used.
        val feedKey = if (exactFeed != null) clipKey else fallbackKey
        // A blank clip argument is treated the same as no requested clip.
        val clipId = if (clip.isNullOrBlank()) null else clip
        val cachedClip = if (clipId != null) clipCache.clips[clipId] else null

        // Snapshot the followed category IDs so a later load can tell whether they changed
        val currentFollowedIds: Set<String>? = if (clipKey.isFollowing()) {
            // The IDs are normalised so the comparison below ignores case, spacing and empty
            // entries: [" Sports", "sports", ""] becomes {"sports"}. For keys that are not
            // following keys the value stays null.
            userAttributes.getFollowedCategoryIds()
                .map { it.trim().lowercase() }
                .filter { it.isNotEmpty() }
                .toSet()
        } else {
            null
        }

        // Only page 0 with a non-empty cached feed can short-circuit. Later pages, and following
        // feeds whose followed IDs changed, always go to the network.
        if (page == 0 && feed != null && feed.clips.isNotEmpty()) {
            // Reuse the cached following feed while the followed categories are unchanged
            if (cachedClip == null && clipId == null && clipKey.isFollowing() && !disableCache &&
                feed.followedCategoryIds == currentFollowedIds
            ) {
                // A feed found under the fallback key is copied to the exact key, so the next call
                // hits the exact key directly.
                if (feedKey != clipKey) {
                    cacheDataSource.putFeed(clipKey, feed)
                }
                return OperationResult.Success(feed)
            }
            // Put the requested cached clip in front of the cached feed
            if (cachedClip != null && !disableCache) {
                // If the cached feed already holds the clip, the list is kept as is. Otherwise the
                // clip is prepended and the list deduplicated.
                val clips = if (feed.clips.any { it.id == cachedClip.id }) {
                    feed.clips
                } else {
                    (listOf(cachedClip) + feed.clips).distinctById()
                }
                if (clips.size != feed.clips.size) {
                    // clipCount never shrinks. For example, clipCount 10 with 11 clips after
                    // prepending gives 11.
                    feed = feed.copy(clips = clips, total = max(feed.total, clips.size))
                }
                // The feed is saved even when unchanged, and under both keys when it came from the
                // fallback.
                cacheDataSource.putFeed(feedKey, feed)
                if (feedKey != clipKey) {
                    cacheDataSource.putFeed(clipKey, feed)
                }
                return OperationResult.Success(feed)
            }
        }

        val attrs = userAttributes.getAttributes()
        val formattedAttributes = attrs.formatCustomAttributes()
        val externalUserId = userService.getExternalUserIdIfEnabled()

        // Send recently viewed clip IDs, Base64-encoded and kept within a size budget
        val watchedIds: String? = if (!DisabledFeatureChecks.isClipViewedDisabled(Storyteller)) {
            // At most 50 IDs are copied while holding the lock, so the loop below runs on a
            // snapshot outside the lock.
            val recentClipIds = synchronized(clipCache.lock) { clipCache.recentClipIds.take(50) }
            val maxBase64Len = 6 * 1024

            // Accumulate comma-joined IDs up to the byte budget
            var total = 0
            val accepted = ArrayList<String>()
            for (id in recentClipIds) {
                val add = if (accepted.isEmpty()) id else ",$id"
                // byteLength is the running UTF-8 byte length of the comma-joined string,
                // separators included.
                val byteLength = total + add.toByteArray(Charsets.UTF_8).size
                // Quick estimate of base64-encoded length for the final string
                val base64Len = 4 * ((byteLength + 2) / 3)

                if (base64Len <= maxBase64Len) {
                    accepted.add(id)
                    total = byteLength
                } else {
                    // The loop stops at the first ID that would overflow the budget, so shorter
                    // IDs after it are never tried.
                    break
                }
            }
            // The result is null when the snapshot is empty or the first ID alone exceeds the
            // budget.
            if (accepted.isNotEmpty()) {
                val joined = accepted.joinToString(",")
                // NO_WRAP keeps the encoded value on one line, with no newline characters.
                Base64.encodeToString(joined.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            } else {
                null
            }
        } else {
            null
        }

        // Later pages continue from the cached feed's end cursor. On page 0, or with no cached
        // feed, no cursor is sent.
        val cursorClipId = if (page == 0 || feed == null) null else feed.pageEndCursorClipId
        val remote = remoteDataSource as ClipFeedRemoteDataSource
        val response = when (clipKey.type) {
            is ClipKey.Type.Default, ClipKey.Type.ForYou -> {
                // Only Default and ForYou go through fetchFreshClips. They pass it isRefresh and a
                // key that gathers every request parameter, with the clip key stripped of its hash
                // code; the lambda makes the actual call.
                val checksumKey = ClipFeedChecksumKey(
                    clipKey = clipKey.copyWithoutHashCode(),
                    userId = externalUserId,
                    userAttributes = formattedAttributes.toMap(),
                    page = page,
                    afterClipId = cursorClipId,
                    recentViewedClipsHeader = watchedIds,
                )
                remote.fetchClipFeed(isRefresh, checksumKey) {
                    remote.api.fetchFreshClips(
                        clipKey.collection,
                        watchedIds,
                        formattedAttributes,
                        externalUserId,
                        page,
                        cursorClipId,
                        clipKey.categoryId,
                    )
                }
            }

            is ClipKey.Type.Following -> {
                // Following requests also send the key's categoryId.
                remote.api.fetchFollowingClips(
                    clipKey.collection,
                    watchedIds,
                    formattedAttributes,
                    externalUserId,
                    page,
                    cursorClipId,
                    clipKey.categoryId,
                )
            }

            is ClipKey.Type.CategoryLatest -> {
                // A null externalCategoryId is sent as an empty string. Category requests send
                // neither watched IDs nor a cursor.
                remote.api.fetchLatestCategoryClips(
                    clipKey.externalCategoryId ?: "",
                    formattedAttributes,
                    externalUserId,
                    page,
                )
            }

            is ClipKey.Type.CategoryPopular -> {
                remote.api.fetchPopularCategoryClips(
                    clipKey.externalCategoryId ?: "",
                    formattedAttributes,
                    externalUserId,
                    page,
                )
            }
        }

        return when (response) {
            is OperationResult.Failure -> {
                // On failure nothing in the cache is changed.
                response
            }

            is OperationResult.Success -> {
                val remoteFeedResponse = response.value

                // Reset the cached feed of this key for a new feed (page 0)
                if (page == 0) {
                    // On page 0 the feed cached under this key is cleared before the reply is
                    // processed.
                    clipCache.feeds.remove(clipKey)
                }

                val entity = remoteFeedResponse.toEntity(::isClipCached)
                // Viewed ordering needs both the server flag and clip viewing to be enabled.
                val viewedOrdering =
                    entity.enableViewedOrdering && !DisabledFeatureChecks.isClipViewedDisabled(Storyteller)
                // An empty later page is returned unchanged and leaves the cache alone. An empty
                // page 0 goes on and replaces the cached feed.
                if (entity.clips.isEmpty() && page != 0) {
                    return OperationResult.Success(entity)
                }
                val comparator = if (viewedOrdering) ClipComparators.VIEWED_ORDER else ClipComparators.FEED_ORDER
                var sortedClips: List<ClipEntity> = entity.clips.sortedWith(comparator).distinctById()

                // Put the requested clip first when the first page does not contain it
                if (page == 0 && clipId != null && sortedClips.none { it.id == clipId }) {
                    // If fetching the requested clip fails, it is skipped and the feed is returned
                    // without it. A null supportsNavigation counts as false.
                    val requestedClip = remote.api.getClip(clipId).getOrNull()
                        ?.toEntity(remoteFeedResponse.supportsNavigation.orFalse(), ::isClipCached)
                    if (requestedClip != null) {
                        sortedClips = (listOf(requestedClip) + sortedClips).distinctById()
                    }
                }

                // Later pages are appended to the cached clips of this key
                val feedClips = if (page == 0) {
                    sortedClips
                } else {
                    ((cacheDataSource.getFeed(clipKey)?.clips ?: emptyList()) + sortedClips).distinctById()
                }
                val followedIds = if (clipKey.isFollowing()) {
                    // Later pages keep the followed IDs stored with the cached feed. Only page 0
                    // records a new snapshot, which is what the reuse check on page 0 compares
                    // against.
                    if (page != 0) feed?.followedCategoryIds else currentFollowedIds
                } else {
                    null
                }
                val cachedFeed = entity.copy(clips = feedClips, followedCategoryIds = followedIds)
                // When page 0 was served from the fallback key, that entry is refreshed as well.
                if (page == 0 && fallbackFeed != null) {
                    cacheDataSource.putFeed(fallbackKey, cachedFeed)
                }
                cacheDataSource.putFeed(clipKey, cachedFeed)

                OperationResult.Success(entity.copy(clips = sortedClips))
            }
        }
    }

    /**
     * Sends one request per distinct ID, one after another. ["a","a","b"] makes two requests. A
     * failed request or a missing count adds zero.
     */
    override suspend fun countClipsByIds(clipIds: List<String>): Int {
        val attrs = userAttributes.getAttributes()
        val formattedAttributes = attrs.formatCustomAttributes()
        val externalUserId = userService.getExternalUserIdIfEnabled()
        val remote = remoteDataSource as ClipFeedRemoteDataSource

        var totalCount = 0

        // Call API for each clip ID
        for (clipId in clipIds.distinct()) {
            val countDto = remote.api.getCategoryClipCount(clipId, formattedAttributes, externalUserId).getOrNull()
            val count = countDto?.count.orZero()

            totalCount += count
        }

        return totalCount
    }

    override suspend fun searchClips(
        searchInput: SearchInput,
    ): OperationResult<ClipFeedEntity> {
        val attrs = userAttributes.getAttributes()
        val formattedAttributes = attrs.formatCustomAttributes()
        val externalUserId = userService.getExternalUserIdIfEnabled()
        val remote = remoteDataSource as ClipFeedRemoteDataSource

        val datePosted = searchInput.filterSettings.datePosted
        // DatePosted.ALL is sent as "all"; every other choice sends its own value.
        val datePostedParam = if (datePosted == DatePosted.ALL) {
            "all"
        } else {
            datePosted.value
        }

        return when (val res = remote.api.searchClips(
            query = searchInput.searchQuery,
            sorting = searchInput.filterSettings.sortOrder.serializedValue,
            order = searchInput.filterSettings.searchOrder.value,
            timeWindow = datePostedParam,
            userAttributes = formattedAttributes,
            userId = externalUserId,
        )) {
            is OperationResult.Failure -> {
                res
            }

            is OperationResult.Success -> {
                val remoteFeedResponse = res.value
                val entity = remoteFeedResponse.toEntity(::isClipCached)

                // Search results are deduplicated but not re-sorted, so the server's order is
                // kept.
                val clipRenderModels = entity.clips.distinctById()
                OperationResult.Success(entity.copy(clips = clipRenderModels))
            }
        }
    }

    override fun isClipCached(clipId: String): Boolean {
        val clipCache = (cacheDataSource as ClipCacheSourceImpl).cache
        // The check runs under the cache lock, the same lock used when reading recentClipIds.
        return synchronized(clipCache.lock) {
            clipCache.cachedClipIds.contains(clipId)
        }
    }

    override suspend fun fetchClip(clipId: String): OperationResult<ClipEntity> {
        val clipCache = (cacheDataSource as ClipCacheSourceImpl).cache
        // A cache hit returns without any network call.
        val cachedClip = clipCache.clips[clipId]
        if (cachedClip != null) {
            return OperationResult.Success(cachedClip)
        }

        val remote = remoteDataSource as ClipFeedRemoteDataSource
        return when (val res = remote.api.getClip(clipId)) {
            is OperationResult.Failure -> res
            is OperationResult.Success -> {
                // Clips fetched here are converted with navigation support off and stored under
                // their clipId, so later calls hit the cache.
                val renderClip = res.value.toEntity(false, ::isClipCached)

                clipCache.clips[renderClip.id] = renderClip
                OperationResult.Success(renderClip)
            }
        }
    }

    override suspend fun followCategory(categoryId: String, categoryType: String?) {
        // The branch depends only on whether the settings url equals "storyteller"; the other
        // branch hands the follow to followableCategoryDataSource.
        if (settingsRepository.loadSettings().followFrom == "storyteller") {
            val clipCache = (cacheDataSource as ClipCacheSourceImpl).cache
            val typeName = categoryType ?: ""
            // update may run the lambda more than once under contention. The lambda only builds a
            // new map from current, so running it again is harmless.
            clipCache.followedCategories.update { current ->
                val categories = current.toMutableMap()
                // The type key matches an existing key regardless of case. For example, {"Team":
                // ["abc"]} followed with ("ABC", "team") becomes {"Team": ["ABC"]}, the stored ID
                // taking the new casing.
                val typeKey = categories.keys.firstOrNull { it.equals(typeName, ignoreCase = true) } ?: typeName
                val ids = categories[typeKey] ?: emptyList()
                categories[typeKey] = if (ids.any { it.equals(categoryId, ignoreCase = true) }) {
                    ids.map { if (it.equals(categoryId, ignoreCase = true)) categoryId else it }.distinct()
                } else {
                    ids + categoryId
                }
                categories
            }

            // The remote follow call is made only when the remote viewing store is enabled and an
            // external user ID exists. Its result is ignored.
            if (Storyteller.enabledRemoteViewingStore.get()) {
                val externalUserId = userService.getExternalUserIdIfEnabled()
                if (externalUserId != null) {
                    val remote = remoteDataSource as ClipFeedRemoteDataSource
                    remote.api.followCategory(
                        externalUserId,
                        FollowCategoryRequest(
                            categoryType = categoryType ?: "",
                            categoryId = categoryId,
                        )
                    )
                }
            }
        } else {
            // categoryType is not passed on in this branch.
            followableCategoryDataSource.followCategories(listOf(categoryId))
        }
        // Mirror the follow into the followed-categories attribute so the next clip-feed load
        // sees the updated followed category IDs.
        val normalizedType = categoryType ?: ""
        // The attribute is mirrored in both branches, but only for a non-null, non-empty type.
        if (normalizedType.isNotEmpty()) {
            val key = followedKey(normalizedType)
            val existing = userAttributes.getAttributes()[key] ?: ""
            userAttributes.setCustomAttribute(key, existing.addValue(categoryId))
        }
    }

    override suspend fun unfollowCategory(categoryId: String, categoryType: String?) {
        if (settingsRepository.loadSettings().followFrom == "storyteller") {
            val clipCache = (cacheDataSource as ClipCacheSourceImpl).cache
            val typeName = categoryType ?: ""
            clipCache.followedCategories.update { current ->
                val categories = current.toMutableMap()
                // An unknown type leaves the map unchanged. Removing the last ID of a type drops
                // that type's key, for example {"Team": ["abc"]} unfollowing "ABC" gives {}.
                val typeKey = categories.keys.firstOrNull { it.equals(typeName, ignoreCase = true) }
                if (typeKey != null) {
                    val remaining = categories.getValue(typeKey).filterNot { it.equals(categoryId, ignoreCase = true) }
                    if (remaining.isEmpty()) {
                        categories.remove(typeKey)
                    } else {
                        categories[typeKey] = remaining
                    }
                    categories
                } else {
                    current
                }
            }

            if (Storyteller.enabledRemoteViewingStore.get()) {
                val externalUserId = userService.getExternalUserIdIfEnabled()
                if (externalUserId != null) {
                    val remote = remoteDataSource as ClipFeedRemoteDataSource
                    // As with following, the remote call needs the enabled store and an external
                    // user ID, and its result is ignored.
                    remote.api.unfollowCategory(
                        externalUserId,
                        categoryType ?: "",
                        categoryId
                    )
                }
            }
        } else {
            followableCategoryDataSource.unfollowCategory(categoryId)
        }
        // Mirror the unfollow into the followed-categories attribute so the next clip-feed load
        // sees the updated followed category IDs.
        val normalizedType = categoryType ?: ""
        if (normalizedType.isNotEmpty()) {
            val key = followedKey(normalizedType)
            val existing = userAttributes.getAttributes()[key] ?: ""
            // With no existing value nothing is written. A value that becomes empty removes the
            // key instead of storing an empty string.
            if (existing.isNotEmpty()) {
                val updated = existing.removeValue(categoryId)
                if (updated.isEmpty()) {
                    userAttributes.removeCustomAttribute(key)
                } else {
                    userAttributes.setCustomAttribute(key, updated)
                }
            }
        }
    }

    override suspend fun fetchFollowCategoryStatus(): OperationResult<FollowCategoryStatusModel> {
        val attrs = userAttributes.getAttributes()
        val formattedAttributes = attrs.formatCustomAttributes()
        val remote = remoteDataSource as ClipFeedRemoteDataSource

        // This request sends only the formatted attributes, with no external user ID.
        return when (val res = remote.api.canFollowCategory(formattedAttributes)) {
            is OperationResult.Failure -> res
            is OperationResult.Success -> {
                OperationResult.Success(res.value.toModel())
            }
        }
    }

    /** The followed-category attribute key of a type: "team" gives "followedTeams". */
    private fun followedKey(type: String): String = "followed${type.replaceFirstChar { it.uppercase() }}s"
}
