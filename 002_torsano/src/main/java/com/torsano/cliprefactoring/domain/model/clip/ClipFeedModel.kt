/*
 * Carries one clip feed's title, clips, display flags, theme, total count and paging cursor, and
 * derives auto-reload settings from realTimeUpdate.
 */
package com.torsano.cliprefactoring.domain.model.clip

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * realTimeUpdate serves as both flag and interval: 0 turns auto-reload off, while 30000 turns it
 * on with a 30000 ms interval.
 */
internal data class ClipFeedModel(
    val feedTitle: String,
    val feedTitleImageUrl: String,
    val clips: ImmutableList<ClipModel>,
    val enableViewedOrdering: Boolean,
    val enableFollowing: Boolean,
    val theme: SettingsTheme?,
    val realTimeUpdate: Long,
    val total: Int,
    val continuousPlayEnabled: Boolean,
    val showBottomBannerAd: Boolean = false,
    val pageEndCursorClipId: String? = null,
) {
    /** Whether auto-reload should be enabled based on realTimeUpdate value */
    val autoReloadEnabled: Boolean = realTimeUpdate != 0L

    /** Duration in milliseconds for auto-reload interval */
    val autoReloadDurationMs: Long = realTimeUpdate
}
