/*
 * Holds ad settings for stories, clips and presentation defaults.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

/**
 * Every part defaults to null, so a missing key still decodes.
 */
@Serializable
internal data class AdConfigurationDto(
    val stories: StoryAdsConfigurationDto? = null,
    val clips: ClipAdsConfigurationDto? = null,
    val presentationDefaults: AdPresentationDefaultsDto? = null,
)
