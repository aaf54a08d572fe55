/*
 * Converts stories with their read state, and clip models, into uniform tile models, and lets
 * callers drop placeholder tiles. Each mapper sets the unread flag from a sorting or ordering
 * switch, so a tile counts as unread unless the switch is on and the item was read or viewed.
 */
@file:JvmName("TileModelKt")

package com.torsano.ui.compose

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.StoryAndReadState
import com.torsano.domain.ThumbnailSize
import com.torsano.domain.entities.thumbnails.Thumbnails

/**
 * Unread is true unless sorting is enabled and the story is read; for example, sorting off with a
 * read story still gives unread true, with the indicator hidden.
 */
fun StoryAndReadState.storyToTile(
    enableReadUnreadSorting: Boolean,
    showTitle: Boolean
): TileModel {
    return TileModel(
        id = story.id,
        url = story.thumbnails,
        profileImage = story.profilePictureUri,
        title = story.titles.longDisplay,
        shortTitle = story.titles.shortDisplay,
        unread = !(enableReadUnreadSorting && isRead),
        live = story.isLive,
        customLiveChipText = story.customLiveChipText,
        placeholder = story.isPlaceholder(),
        pinned = story.isPinned,
        alwaysLiveUnread = false,
        showUnreadIndicator = enableReadUnreadSorting,
        showTitle = showTitle,
        sortOrder = 0,
        eyebrowText = story.eyebrow
    )
}

/**
 * Clip tiles are never pinned, always have an empty short title, and set alwaysLiveUnread exactly
 * when the clip is live.
 */
internal fun List<ClipModel>.clipsToTiles(
    enableViewedOrdering: Boolean = false,
    showTitle: Boolean = true
): List<TileModel> {
    return map {
        TileModel(
            id = it.id,
            // Clips whose id contains "placeholder" are marked as placeholder tiles
            placeholder = it.id.contains("placeholder", ignoreCase = true),
            url = Thumbnails(it.thumbnails.small, it.thumbnails.medium, it.thumbnails.large),
            profileImage = it.thumbnails.getThumbnail(ThumbnailSize.SMALL),
            title = it.title,
            shortTitle = "",
            unread = !(it.isViewed && enableViewedOrdering),
            live = it.isLive,
            customLiveChipText = it.customLiveChipText,
            pinned = false,
            alwaysLiveUnread = it.isLive,
            showUnreadIndicator = enableViewedOrdering,
            showTitle = showTitle,
            sortOrder = it.sortOrder,
            eyebrowText = it.eyebrow
        )
    }
}

/**
 * Keeps the remaining tiles in order in a new list; an empty input gives an empty list.
 */
fun List<TileModel>.withoutPlaceholders(): List<TileModel> {
    return filter { !it.placeholder }
}
