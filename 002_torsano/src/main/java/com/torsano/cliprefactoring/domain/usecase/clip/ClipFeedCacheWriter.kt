/*
 * Turns a domain clip feed into a cache entity and stores it in the clip cache under the given
 * key.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.toEntity

/**
 * Internal use case to save ClipFeedModel to cache.
 * Bridges domain layer with data layer (cache access).
 */
internal class ClipFeedCacheWriter(
    private val repository: ClipRepositoryImpl
) {
    /**
     * Every field is copied as is; only the clips are converted, each through toEntity. This
     * requires the repository's cacheDataSource to be a ClipCacheSourceImpl, or the cast throws.
     */
    fun saveClipFeed(key: ClipKey, clipFeed: ClipFeedModel) {
        val clipEntities = clipFeed.clips.map { it.toEntity() }
        // Same-keyed feeds in the cache are replaced by this entity through putFeed.
        val entity = ClipFeedEntity(
            feedTitle = clipFeed.feedTitle,
            feedTitleImageUrl = clipFeed.feedTitleImageUrl,
            enableViewedOrdering = clipFeed.enableViewedOrdering,
            clips = clipEntities,
            enableFollowing = clipFeed.enableFollowing,
            theme = clipFeed.theme,
            realTimeUpdate = clipFeed.realTimeUpdate,
            total = clipFeed.total,
            continuousPlayEnabled = clipFeed.continuousPlayEnabled,
            showBottomBannerAd = clipFeed.showBottomBannerAd,
            pageEndCursorClipId = clipFeed.pageEndCursorClipId,
            followedCategoryIds = null,
        )
        (repository.cacheDataSource as ClipCacheSourceImpl).putFeed(key, entity)
    }
}
