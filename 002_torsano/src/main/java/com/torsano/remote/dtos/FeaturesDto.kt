/*
 * Carries feature switches and optional paging, following and ad settings decoded with
 * kotlinx.serialization, where absent keys default to false or null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key followingFrom decodes into the followFrom property.
 */
@Serializable
internal data class FeaturesDto(
    val enableSearch: Boolean = false,
    val enableCaptionsInClips: Boolean = false,
    val enableCaptionsInStories: Boolean = false,
    val paging: ClipPagingConfigDto? = null,
    @SerialName("followingFrom") val followFrom: String? = null,
    val nonSkippableAds: NonSkippableAdsConfigDto? = null,
)
