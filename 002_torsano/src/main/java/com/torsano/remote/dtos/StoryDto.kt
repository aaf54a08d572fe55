/*
 * Models one story decoded by kotlinx.serialization; properties with defaults may be missing from
 * the input, and the others are required.
 */
package com.torsano.remote.dtos

import com.torsano.remote.serializers.StringToMilliEpochSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key "pages" fills pageDtos, and publishAt is read through StringToMilliEpochSerializer;
 * isLive and isPinned default to false but accept an explicit null.
 */
@Serializable
internal data class StoryDto(
    val id: String,
    val title: String,
    val titles: StoryTitlesDto? = null,
    val profilePictureUrl: String,
    val initialPage: Int,
    val timestamp: String,
    val thumbnails: ThumbnailsDto,
    val sortOrder: Int,
    val categories: List<StoryCategoryDto> = emptyList(),
    val isLive: Boolean? = false,
    val isPinned: Boolean? = false,
    val chipText: String? = null,
    val customLiveChipText: String? = null,
    @Serializable(with = StringToMilliEpochSerializer::class)
    val publishAt: Long? = null,
    @SerialName("pages")
    val pageDtos: List<PageDto> = emptyList(),
    val metadata: Map<String, String>? = emptyMap(),
    val eyebrow: String? = null
)
