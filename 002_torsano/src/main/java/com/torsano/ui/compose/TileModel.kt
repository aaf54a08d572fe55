/*
 * Holds one tile's display data, filled from a story or a clip by the mapping extensions and
 * filterable by its placeholder flag.
 */
package com.torsano.ui.compose

import com.torsano.domain.entities.thumbnails.Thumbnails

/**
 * Only sortOrder and customLiveChipText have defaults; every other field must be passed.
 */
data class TileModel(
    val id: String,
    val placeholder: Boolean,
    val url: Thumbnails,
    val profileImage: String,
    val title: String,
    val shortTitle: String,
    val unread: Boolean,
    val live: Boolean,
    val customLiveChipText: String? = null,
    val pinned: Boolean,
    val alwaysLiveUnread: Boolean,
    val showUnreadIndicator: Boolean,
    val showTitle: Boolean,
    val sortOrder: Int = 0,
    val eyebrowText: String?
)
