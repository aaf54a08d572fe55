/*
 * Turns one clip response into a cache entity, filling absent strings, lists and counts with empty
 * or zero defaults while duration, metadata and eyebrow stay nullable.
 */
package com.torsano.cliprefactoring.data.remote.response.clip

import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.remote.dtos.ActionDto
import com.torsano.remote.dtos.FollowableCategoryDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The payload key "clipCategories" is read into followableCategories, so renaming that property
 * keeps decoding working, but changing the SerialName breaks it.
 */
@Serializable
internal data class ClipResponse(
    val id: String? = null,
    val externalId: String? = null,
    val description: String? = null,
    val playcardUrl: String? = null,
    val url: String? = null,
    @SerialName("clipCategories") val followableCategories: List<FollowableCategoryDto>? = null,
    val sortOrder: Int? = null,
    val isLive: Boolean? = null,
    val customLiveChipText: String? = null,
    val thumbnails: ThumbnailsModel? = null,
    val likeCount: Int? = null,
    val likeCountDisplay: String? = null,
    val shareCount: Int? = null,
    val shareCountDisplay: String? = null,
    val links: Links? = null,
    val subtitle: Subtitle? = null,
    val action: ActionDto? = null,
    val primaryAction: ActionDto? = null,
    val secondaryActions: List<ActionDto>? = null,
    val duration: Int? = null,
    val categories: List<String>? = null,
    val metadata: Map<String, String>? = null,
    val collectionId: String? = null,
    val eyebrow: String? = null
) {

    /**
     * Nested object carrying only an android string; an absent key decodes as null.
     */
    @Serializable
    data class Links(
        val android: String? = null
    )

    /**
     * Nested object carrying only a vtt string; an absent key decodes as null.
     */
    @Serializable
    data class Subtitle(
        val vtt: String? = null
    )
}

/**
 * The main action is converted with true and secondary actions with false; secondary actions that
 * convert to null are dropped, and a missing list becomes empty.
 */
internal fun ClipResponse.toEntity (supportsNavigation: Boolean, isViewed: (String) -> Boolean): ClipEntity = ClipEntity(
    id = id.orEmpty(),
    externalId = externalId.orEmpty(),
    title = description.orEmpty(),
    playcardUrl = playcardUrl.orEmpty(),
    url = url.orEmpty(),
    followableCategories = followableCategories.orEmpty(),
    supportsNavigation = supportsNavigation,
    sortOrder = sortOrder ?: 0,
    isLive = isLive ?: false,
    customLiveChipText = customLiveChipText,
    isViewed = isViewed(id.orEmpty()),
    thumbnails = thumbnails.orEmpty(),
    likeCount = likeCount ?: 0,
    shareCount = shareCount ?: 0,
    shareDeepLink = links?.android.orEmpty(),
    subtitleUrl = subtitle?.vtt,
    // the primary action wins over the legacy action field
    primaryAction = (primaryAction ?: action)?.toAction(true),
    secondaryActions = secondaryActions?.mapNotNull { it.toAction(false) } ?: emptyList(),
    duration = duration,
    navigableCategories = categories.orEmpty(),
    metadata = metadata,
    collectionId = collectionId.orEmpty(),
    eyebrow = eyebrow,
)
