/*
 * Describes a clip as received from the remote service, decoded by kotlinx.serialization, with
 * every property nullable and defaulting to null so a key missing from the payload leaves that
 * property null.
 */
package com.torsano.cliprefactoring.data.remote.response.clip

import com.torsano.remote.dtos.ActionDto
import com.torsano.remote.dtos.FollowableCategoryDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The payload key "clipCategories" is read into followableCategories, so renaming that property
 * keeps decoding working, but changing the SerialName breaks it.
 */
@Serializable
data class ClipResponse(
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
