/*
 * Turns a cached feed entity into the domain feed model. Each clip is converted with toClipModel
 * and the feed-level settings are copied across; followedCategoryIds is not passed to the model.
 */
package com.torsano.cliprefactoring.data.cache.model

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import kotlinx.collections.immutable.toImmutableList

internal fun ClipFeedEntity.toClipFeedModel(): ClipFeedModel {
    // Clips are converted in their stored order and are not deduplicated at this step.
    val clipModels = clips
        .map { entity -> entity.toClipModel() }
        .toImmutableList()
    return ClipFeedModel(
        feedTitle = feedTitle,
        feedTitleImageUrl = feedTitleImageUrl,
        clips = clipModels,
        enableViewedOrdering = enableViewedOrdering,
        enableFollowing = enableFollowing,
        theme = theme,
        realTimeUpdate = realTimeUpdate,
        total = total,
        continuousPlayEnabled = continuousPlayEnabled,
        showBottomBannerAd = showBottomBannerAd,
        pageEndCursorClipId = pageEndCursorClipId
    )
}
