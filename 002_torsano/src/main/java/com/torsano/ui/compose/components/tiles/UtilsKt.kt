/*
 * Holds values shared by the tile components: a cross-fade duration, light and dark gradient color
 * lists for placeholder images and titles, and a builder for a tile's accessibility description.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.graphics.Color

const val CROSS_FADE_DURATION = 300

/**
 * Gradient colors of the placeholder image.
 */
val placeholderImageLightGradient = listOf(
    Color(0xFFF1F2F3),
    Color(0xFFDCDDDF),
)

val placeholderImageDarkGradient = listOf(
    Color(0xFF2B2C2D),
    Color(0xFF252627),
)

// Gradient colors of the title placeholder
val placeholderTitleLightGradient = listOf(
    Color(0xFFF1F2F3),
    Color(0xFFDCDDDF),
    Color(0xFFF1F2F3),
)

// Gradient colors of the title placeholder
val placeholderTitleDarkGradient = listOf(
    Color(0xFF2B2C2D),
    Color(0xFF252627),
    Color(0xFF2B2C2D),
)

/**
 * Information about a tile that is related to the accessiblity.
 * All supported elements from the tile will be added to content description. Supported elements:
 * clip/story, read/unread, live, pinned
 */
fun calculateContentDescription(
    title: String,
    isUnread: Boolean,
    isPinned: Boolean,
    isLive: Boolean,
    isStory: Boolean,
): String {
    // Stories are described as read or unread, clips only when unread
    var description = when {
        // Words are added in a fixed order. For example, an unread, pinned, live story titled
        // "News" gives "Unread Pinned Live Story News".
        isStory -> if (isUnread) "Unread " else "Read "
        // A read clip gets no read word, so it begins with "Pinned", "Live" or "Clip".
        isUnread -> "Unread "
        else -> ""
    }
    if (isPinned) description += "Pinned "
    if (isLive) description += "Live "
    description += if (isStory) "Story " else "Clip "
    description += title
    return description
}
