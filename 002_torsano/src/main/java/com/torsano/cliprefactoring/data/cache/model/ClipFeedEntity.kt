package com.torsano.cliprefactoring.data.cache.model

import com.torsano.data.settings.theme.SettingsTheme

/**
 * Holds one cached page of a clip feed: its title, display and playback flags, theme, clip
 * entities, total count, the clip id ending the page, and the ids of followed categories.
 */
internal data class ClipFeedEntity(
    val feedTitle: String,
    val feedTitleImageUrl: String,
    val enableViewedOrdering: Boolean,
    val clips: List<ClipEntity>,
    val enableFollowing: Boolean,
    val theme: SettingsTheme?,
    val realTimeUpdate: Long,
    val total: Int,
    val continuousPlayEnabled: Boolean,
    val showBottomBannerAd: Boolean,
    val pageEndCursorClipId: String?,
    val followedCategoryIds: Set<String>?
)
