/*
 * Turns one clip response into a cache entity, filling absent strings, lists and counts with empty
 * or zero defaults while duration, metadata and eyebrow stay nullable.
 */
package com.torsano.cliprefactoring.data.remote.response.clip

import com.torsano.cliprefactoring.data.cache.model.ClipEntity

/**
 * The main action is converted with true and secondary actions with false; secondary actions that
 * convert to null are dropped, and a missing list becomes empty.
 */
internal fun ClipResponse.toEntity (supportsNavigation: Boolean, isViewed: (String) -> Boolean): ClipEntity = ClipEntity(
    id = id.orEmpty(),
    externalId = externalId.orEmpty(),
    description = description.orEmpty(),
    playcardUrl = playcardUrl.orEmpty(),
    url = url.orEmpty(),
    followableCategories = followableCategories.orEmpty(),
    supportsNavigation = supportsNavigation,
    sortOrder = sortOrder ?: 0,
    isLive = isLive ?: false,
    customLiveChipText = customLiveChipText,
    viewed = isViewed(id.orEmpty()),
    thumbnails = thumbnails.orEmpty(),
    likeCount = likeCount ?: 0,
    shareCount = shareCount ?: 0,
    shareDeepLink = links?.android.orEmpty(),
    subtitleVtt = subtitle?.vtt,
    // the primary action wins over the legacy action field
    action = (primaryAction ?: action)?.toAction(true),
    secondaryActions = secondaryActions?.mapNotNull { it.toAction(false) } ?: emptyList(),
    duration = duration,
    categories = categories.orEmpty(),
    metadata = metadata,
    collectionId = collectionId.orEmpty(),
    eyebrow = eyebrow,
)
