/*
 * Clip feeds, search, single clips, counts and category follows; ClipRepositoryImpl implements it.
 */
package com.torsano.cliprefactoring.domain.repository

import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.search.SearchInput

internal interface ClipRepository {
    /**
     * Suspending, so it must be called from a coroutine; the feed or its failure comes back
     * wrapped in OperationResult, and clip may be null.
     */
    suspend fun loadClipFeed(
        isRefresh: Boolean,
        clipKey: ClipKey,
        page: Int,
        clip: String?,
        disableCache: Boolean,
    ): OperationResult<ClipFeedEntity>

    /**
     * Returns a plain Int rather than an OperationResult, so its type carries no failure case.
     */
    suspend fun countClipsByIds(clipIds: List<String>): Int

    suspend fun searchClips(searchInput: SearchInput): OperationResult<ClipFeedEntity>

    /**
     * The only member that does not suspend, so it can be called outside a coroutine.
     */
    fun isClipCached(clipId: String): Boolean

    suspend fun fetchClip(clipId: String): OperationResult<ClipEntity>

    /**
     * Returns Unit, so the caller gets no outcome back; categoryType may be null.
     */
    suspend fun followCategory(categoryId: String, categoryType: String?)

    suspend fun unfollowCategory(categoryId: String, categoryType: String?)

    suspend fun fetchFollowCategoryStatus(): OperationResult<FollowCategoryStatusModel>
}
