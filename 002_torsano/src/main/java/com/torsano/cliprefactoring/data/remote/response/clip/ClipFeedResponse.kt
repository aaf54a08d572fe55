/*
 * Converts a clip feed response into a cache entity, replacing missing fields with empty, false or
 * zero defaults.
 */
package com.torsano.cliprefactoring.data.remote.response.clip

import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.Serializable

/**
 * Data class equality compares all thirteen properties, and the theme field is decoded with the
 * serializer of SettingsTheme.
 */
@Serializable
internal data class ClipFeedResponse(
     val feedTitle: String? = null,
     val feedTitleImageUrl: String? = null,
     val supportsNavigation: Boolean? = null,
     val enableViewedOrdering: Boolean? = null,
     val clips: List<ClipResponse>? = null,
     val enableFollowing: Boolean? = null,
     val showTitles: Boolean? = null,
     val theme: SettingsTheme? = null,
     val realTimeUpdate: Int? = null,
     val checksum: String? = null,
     val total: Int? = null,
     val continuousPlayEnabled: Boolean? = null,
     val showBottomBannerAd: Boolean? = null
)

/**
 * Each clip takes its viewed flag from isViewed, not the response; realTimeUpdate 30 becomes
 * 30000, absent gives 0; lastClipId is null for a missing or empty list.
 */
internal fun ClipFeedResponse.toEntity(isViewed: (String) -> Boolean): ClipFeedEntity =
    ClipFeedEntity(
        feedTitle = feedTitle.orEmpty(),
        feedTitleImageUrl = feedTitleImageUrl.orEmpty(),
        enableViewedOrdering = enableViewedOrdering ?: false,
        clips = clips?.map {
            // The feed-level supportsNavigation flag, defaulting to false, is copied onto every
            // clip.
            it.toEntity(supportsNavigation ?: false, isViewed)
        } ?: emptyList(),
        enableFollowing = enableFollowing ?: false,
        theme = theme,
        // seconds to milliseconds
        realTimeUpdate = realTimeUpdate?.times(1000L) ?: 0L,
        total = total ?: 0,
        continuousPlayEnabled = continuousPlayEnabled ?: false,
        showBottomBannerAd = showBottomBannerAd ?: false,
        pageEndCursorClipId = clips?.lastOrNull()?.id,
        followedCategoryIds = null,
    )
