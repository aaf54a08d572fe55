/*
 * Story ad settings decoded with kotlinx.serialization; missing keys fall back to no ads and
 * zeros.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class StoryAdsConfigurationDto(
    val strategy: StoryAdsStrategyDto = StoryAdsStrategyDto.NONE,
    val frequency: Int = 0,
    val buffer: Int = 0,
    val initialIndex: Int? = 0,
)
