/*
 * Serves clip feeds, single clips, search results, clip counts and category follow state by
 * combining a remote API with an in-memory clip cache. Most methods cast the injected data sources
 * to their concrete implementations to reach the API object and the `ClipCache` directly.
 * `getClipFeed` is the central path. It first tries to answer from a cached feed, then builds
 * request parameters, fetches by key type, sorts and de-duplicates the clips, and writes the page
 * back to the cache. Follow and unfollow update either the cache's followed-category map or a
 * followable category source, and then the followed-category user attribute.
 */
package com.torsano.cliprefactoring.data.repository

import android.util.Base64
import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.cliprefactoring.data.cache.model.CachedClipEntity
import com.torsano.cliprefactoring.data.cache.model.CachedClipFeed
import com.torsano.cliprefactoring.data.cache.model.ClipEntities
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSourceImpl
import com.torsano.cliprefactoring.data.datasource.clip.ClipRemoteDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipRemoteDataSourceImpl
import com.torsano.cliprefactoring.data.datasource.clip.ClipRequest
import com.torsano.cliprefactoring.data.remote.request.FollowCategoryRequest
import com.torsano.cliprefactoring.data.remote.response.toModel
import com.torsano.cliprefactoring.data.remote.response.clip.toEntity
import com.torsano.cliprefactoring.domain.comparators.ClipComparators
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.domain.repository.ClipRepository
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.storage.UserService
import com.torsano.device.userattibutes.FollowableCategoryDataSource
import com.torsano.domain.entities.isEntitled
import com.torsano.domain.repositories.CategoryRepository
import com.torsano.domain.repositories.CategoryRepositoryImpl
import com.torsano.domain.usecases.attributes.AttributeValues
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.common.orFalse
import com.torsano.ui.common.orZero
import com.torsano.ui.search.SearchDatePosted
import com.torsano.ui.search.SearchInput

/**
 * `userAttributes` has two roles. Every method reads request attributes from it, and follow and
 * unfollow also cast it to `CategoryRepositoryImpl` to write its attribute store.
 */
internal class ClipRepositoryImpl(
    private val remoteDataSource: ClipRemoteDataSource,
    private val cacheDataSource: ClipCacheDataSource,
    private val userAttributes: CategoryRepository,
    private val userService: UserService,
    private val settingsRepository: SettingsRepository,
    private val followableCategoryDataSource: FollowableCategoryDataSource
) : ClipRepository {

    /**
     * Builds attribute values and the user id, sends the query with its filters, and passes a
     * `Failure` back unchanged.
     */
    override suspend fun searchClips(input: SearchInput): OperationResult<CachedClipFeed> {
        val userAttributes = userAttributes.getUserAttributes()
        val attributes = AttributeValues.fromAttributes(userAttributes)
        val userId = userService.getUserId()

        // A date filter of `ALL` is sent as the literal "all" rather than its `value`; every other
        // option sends its own `value`.
        val result = (remoteDataSource as ClipRemoteDataSourceImpl).api.searchClips(
            input.searchQuery,
            input.filterSettings.sortOrder.serializedValue,
            input.filterSettings.searchOrder.value,
            if (input.filterSettings.datePosted == SearchDatePosted.ALL) "all" else input.filterSettings.datePosted.value,
            attributes,
            userId
        )

        return when (result) {
            is OperationResult.Success -> {
                var responseFeedEntity = result.value.toEntity(SearchFeedEntityMapper(this))
                // The search feed is returned with its clips passed through `ClipEntities.unique`.
                responseFeedEntity = responseFeedEntity.copy(
                    clips = ClipEntities.unique(responseFeedEntity.clips)
                )
                OperationResult.Success(responseFeedEntity)
            }
            is OperationResult.Failure -> result
        }
    }

    /**
     * Sends one count request per distinct id and sums the counts. Failed or missing counts add
     * zero, so ["a","a","b"] with counts 3 and a failure yields 3. An empty list sends no count
     * requests and returns 0.
     */
    override suspend fun countClips(clipIds: List<String>): Int {
        val userAttributes = userAttributes.getUserAttributes()
        val attr = AttributeValues.fromAttributes(userAttributes)
        val userId = userService.getUserId()

        var result = 0
        clipIds.distinct().forEach { clipId ->
            val remoteResult = (remoteDataSource as ClipRemoteDataSourceImpl).api.countClips(
                clipId,
                attr,
                userId
            )

            result += remoteResult.getOrNull()?.count.orZero()
        }
        return result
    }

    /**
     * Reads the cached id set while holding `cache.lock`.
     */
    override fun hasCachedClip(clipId: String): Boolean {
        val cache = (cacheDataSource as ClipCacheDataSourceImpl).clipCache as ClipCache
        return synchronized(cache.lock) {
            cache.cachedIds.contains(clipId)
        }
    }

    /**
     * Checks the cache first and calls the API only on a miss; a `Failure` is returned without
     * touching the cache.
     */
    override suspend fun getClip(clipId: String): OperationResult<CachedClipEntity> {
        val cache = (cacheDataSource as ClipCacheDataSourceImpl).clipCache as ClipCache
        val cachedClip =
            cache.clipsById[clipId]
        if (cachedClip != null) {
            return OperationResult.Success(cachedClip)
        }

        val result = (remoteDataSource as ClipRemoteDataSourceImpl).api.getClip(clipId)
        return when (result) {
            is OperationResult.Success -> {
                val clip = result.value.toEntity(false, ClipCacheEntityMapper(this))
                // The fetched clip is stored under its own `id`, not under the requested `clipId`.
                cache.clipsById[clip.id] = clip
                OperationResult.Success(clip)
            }
            is OperationResult.Failure -> result
        }
    }

    /**
     * Returns one page of a feed. `offset` 0 means the first page. A non-blank `clipId` names a
     * clip that must appear in the first page, and `forceRefresh` skips both cache shortcuts.
     */
    override suspend fun getClipFeed(
        refresh: Boolean,
        key: ClipKey,
        offset: Int,
        clipId: String?,
        forceRefresh: Boolean
    ): OperationResult<CachedClipFeed> {
        // A blank `clipId` is treated as no target, so "" does not trigger the target-clip logic
        // below.
        val normalizedTargetClipId = clipId?.takeIf { it.isNotBlank() }
        val rawKey = key.copyWithoutHashCode()
        val feedByKey = cacheDataSource.getFeed(key)
        // The feed is looked up under the exact key, then under its hash-free form. `cacheKey`
        // records which one hit so later writes go back to the same slot.
        var cached = feedByKey ?: cacheDataSource.getFeed(rawKey)
        val cacheKey =
            if (feedByKey != null) key else rawKey

        // The target clip is taken only from the cache's clip map, never fetched at this point.
        val targetClip = normalizedTargetClipId?.let {
            ((cacheDataSource as ClipCacheDataSourceImpl).clipCache as ClipCache).clipsById[it]
        }

        // First shortcut: a first-page request for a following key with a non-empty cached feed
        // and no target clip. If the hit came from the raw key, the feed is also copied under the
        // exact key.
        if (offset == 0 && cached != null && cached.clips.isNotEmpty() && targetClip == null && normalizedTargetClipId == null && key.isFollowing && !forceRefresh) {
            if (cacheKey != key) {
                cacheDataSource.putFeed(key, cached)
            }
            return OperationResult.Success(cached)
        }

        // Second shortcut, for any key type: the target clip is cached, so it is prepended when
        // absent. For example, 10 cached clips with `totalCount` 8 and a missing target give 11
        // clips and `totalCount` 11.
        if (offset == 0 && cached != null && cached.clips.isNotEmpty() && targetClip != null && !forceRefresh) {
            val cachedClips = if (cached.clips.any { it.id == targetClip.id }) {
                cached.clips
            } else {
                ClipEntities.unique(listOf(targetClip) + cached.clips)
            }
            if (cachedClips.size != cached.clips.size) {
                cached = cached.copy(clips = cachedClips, totalCount = maxOf(cached.totalCount, cachedClips.size))
            }
            cacheDataSource.putFeed(cacheKey, cached)
            if (cacheKey != key) {
                cacheDataSource.putFeed(key, cached)
            }
            return OperationResult.Success(cached)
        }

        // Reaching here means neither shortcut applied, so the feed is fetched remotely.
        val userAttributes = userAttributes.getUserAttributes()
        val attr = AttributeValues.fromAttributes(userAttributes)
        val userId = userService.getUserId()
        // Only non-entitled users send recently seen ids. Up to 50 are read under the cache lock.
        val recentIds = if (!Storyteller.isEntitled()) {
            val cache = (cacheDataSource as ClipCacheDataSourceImpl).clipCache as ClipCache
            val ids = synchronized(cache.lock) { cache.recentClipIds.take(50) }
            val list = mutableListOf<String>()
            var totalLen = 0
            for (id in ids) {
                // The separator counts the comma that `joinToString` will insert before every id
                // except the first.
                val sep = if (list.isEmpty()) 0 else 1
                val encodedLen = id.toByteArray(Charsets.UTF_8).size
                val newLen = totalLen + sep + encodedLen
                // Stop once the Base64 form of the joined ids would exceed 6144 characters
                if ((newLen + 2) / 3 * 4 > 6144) {
                    break
                }
                list.add(id)
                totalLen = newLen
            }
            // With no ids the parameter is null rather than an encoded empty string.
            if (list.isEmpty()) {
                null
            } else {
                val joined = list.joinToString(",").toByteArray(Charsets.UTF_8)
                // `NO_WRAP` keeps the encoded value free of line breaks.
                Base64.encodeToString(joined, Base64.NO_WRAP)
            }
        } else {
            null
        }
        // A cursor is sent only for later pages and only when a cached feed exists to supply one.
        val cursor = if (offset == 0 || cached == null) null else cached.cursor
        val remoteImpl = remoteDataSource as ClipRemoteDataSourceImpl
        // `Default` and `ForYou` go through `fetchClipFeed`, which receives a request built on the
        // hash-free key and a lambda performing the API call. The category types send neither
        // recent ids nor a cursor, and fall back to an empty category id.
        val result = when (key.type) {
            is ClipKey.Type.Default, ClipKey.Type.ForYou -> remoteImpl.fetchClipFeed(
                refresh,
                ClipRequest(key.copyWithoutHashCode(), userId, attr.toMap(), offset, cursor, recentIds)
            ) {
                remoteImpl.api.fetchClipFeed(key, recentIds, attr, userId, offset, cursor)
            }

            is ClipKey.Type.Following -> remoteImpl.api.fetchFollowingFeed(key.collection, recentIds, attr, userId, offset, cursor, key.categoryId)
            is ClipKey.Type.CategoryLatest -> remoteImpl.api.fetchCategoryLatest(key.externalCategoryId ?: "", attr, userId, offset)
            is ClipKey.Type.CategoryPopular -> remoteImpl.api.fetchCategoryPopular(key.externalCategoryId ?: "", attr, userId, offset)
        }

        // A failed fetch returns early, leaving the cache unchanged.
        val clipFeedDto = when (result) {
            is OperationResult.Success -> result.value
            is OperationResult.Failure -> return result
        }

        // A completed first-page fetch removes the key from `pendingFeeds`.
        if (offset == 0) {
            ((cacheDataSource as ClipCacheDataSourceImpl).clipCache as ClipCache).pendingFeeds.remove(key)
        }
        val mapper = ClipFeedEntityMapper(this)
        val responseFeedEntity = clipFeedDto.toEntity(mapper)
        // The limited ordering applies only when the response is limited and the user is not
        // entitled.
        val isLimited = responseFeedEntity.isLimited && !Storyteller.isEntitled()
        // An empty later page is returned as-is, so the cached feed keeps its earlier clips.
        if (responseFeedEntity.clips.isEmpty() && offset != 0) {
            return OperationResult.Success(responseFeedEntity)
        }

        val comparator = if (isLimited) {
            ClipComparators.limitedOrder
        } else {
            ClipComparators.defaultOrder
        }

        // Clips are sorted before de-duplication.
        var clipList =
            ClipEntities.unique(responseFeedEntity.clips.sortedWith(comparator))

        // A target clip absent from the first page is fetched on its own and prepended. A failed
        // fetch is ignored and the page is returned without it.
        if (offset == 0 && normalizedTargetClipId != null && clipList.none { it.id == normalizedTargetClipId }) {
            val targetClipResponse = remoteImpl.api.getClip(normalizedTargetClipId).getOrNull()
            val targetEntity = targetClipResponse?.toEntity(
                clipFeedDto.supportsNavigation.orFalse(),
                ClipResponseEntityMapper(this)
            )
            if (targetEntity != null) {
                clipList = ClipEntities.unique(listOf(targetEntity) + clipList)
            }
        }

        // A first page replaces the cached feed, while later pages are appended to the cached
        // clips and de-duplicated. Only the current page's clips are returned. These writes use
        // `key`, not `cacheKey`.
        if (offset == 0) {
            cacheDataSource.putFeed(key, responseFeedEntity.copy(clips = clipList))
        } else {
            val existing = cacheDataSource.getFeed(key)?.clips.orEmpty()
            cacheDataSource.putFeed(key, responseFeedEntity.copy(clips = ClipEntities.unique(existing + clipList)))
        }
        return OperationResult.Success(
            responseFeedEntity.copy(clips = clipList)
        )
    }

    /**
     * A null category type becomes "". The "storyteller" flavor records the follow in the cache
     * and may sync it remotely; other flavors delegate to `followableCategoryDataSource`.
     */
    override suspend fun followCategory(categoryId: String, categoryType: String?) {
        val type = categoryType ?: ""
        if (settingsRepository.getSettings().flavor == "storyteller") {
            val cacheImpl = cacheDataSource as ClipCacheDataSourceImpl
            // Compare-and-set loop: the map is rebuilt from the value just read, and the loop
            // retries if another writer replaced it in between. Going through a set stops the same
            // id being listed twice for a type.
            while (true) {
                val current = (cacheImpl.clipCache as ClipCache).followedCategories.value
                val updated = current.toMutableMap()
                val ids = updated[type]?.toMutableSet() ?: mutableSetOf()
                ids.add(categoryId)
                updated[type] = ids.toList()
                if ((cacheImpl.clipCache as ClipCache).followedCategories.compareAndSet(current, updated)) break
            }
            // The remote call is made only when the remote viewing store is enabled and a user id
            // exists. Its result is not checked.
            if (Storyteller.enabledRemoteViewingStore.get()) {
                val userId = userService.getUserId()
                if (userId != null) {
                    val remoteImpl = remoteDataSource as ClipRemoteDataSourceImpl
                    remoteImpl.api.followCategory(userId, FollowCategoryRequest(type, categoryId))
                }
            }
        } else {
            followableCategoryDataSource.follow(categoryId)
        }
        val internal = userAttributes as CategoryRepositoryImpl
        // In every flavor, a non-empty type also adds the id to the followed-category attribute
        // for that type.
        if (type.isNotEmpty()) {
            val key = CategoryRepositoryImpl.toFollowedKey(type)
            val store = internal.userAttributesDataStore
            store.put(key, AttributeValues.add(store.values[key].orEmpty(), categoryId))
        }
    }

    /**
     * Mirrors `followCategory`. Removing the last id of a type drops the type's entry, and an
     * unknown type leaves the map as it was.
     */
    override suspend fun unfollowCategory(categoryId: String, categoryType: String?) {
        val type = categoryType ?: ""
        if (settingsRepository.getSettings().flavor == "storyteller") {
            val cacheImpl = cacheDataSource as ClipCacheDataSourceImpl
            while (true) {
                val current = (cacheImpl.clipCache as ClipCache).followedCategories.value
                val updated = current.toMutableMap()
                val ids = updated[type]?.toMutableSet()
                ids?.remove(categoryId)
                if (ids != null && ids.isEmpty()) {
                    updated.remove(type)
                } else if (ids != null) {
                    updated[type] = ids.toList()
                }
                if ((cacheImpl.clipCache as ClipCache).followedCategories.compareAndSet(current, updated)) break
            }
            if (Storyteller.enabledRemoteViewingStore.get()) {
                val userId = userService.getUserId()
                if (userId != null) {
                    val remoteImpl = remoteDataSource as ClipRemoteDataSourceImpl
                    remoteImpl.api.unfollowCategory(userId, type, categoryId)
                }
            }
        } else {
            followableCategoryDataSource.unfollow(categoryId)
        }
        val internal = userAttributes as CategoryRepositoryImpl
        if (type.isNotEmpty()) {
            val key = CategoryRepositoryImpl.toFollowedKey(type)
            val store = internal.userAttributesDataStore
            val ids = store.values[key].orEmpty()
            // With no stored ids for the type there is nothing to remove. An update that leaves
            // the list empty deletes the key instead of storing an empty value.
            if (ids.isEmpty()) return
            val updated = AttributeValues.remove(ids, categoryId)
            if (updated.isEmpty()) {
                store.remove(key)
            } else {
                store.put(key, updated)
            }
        }
    }

    /**
     * Sends only the attribute values, without a user id, and maps a success to the domain model.
     */
    override suspend fun getFollowCategoryStatus(): OperationResult<FollowCategoryStatusModel> {
        val userAttributes = userAttributes.getUserAttributes()
        val attributes = AttributeValues.fromAttributes(userAttributes)
        return when (val result = (remoteDataSource as ClipRemoteDataSourceImpl).api.getFollowCategoryStatus(attributes)) {
            is OperationResult.Success -> OperationResult.Success(result.value.toModel())
            is OperationResult.Failure -> result
        }
    }
}
