/*
 * Clip-ad settings decoded with kotlinx.serialization; missing fields default to NONE, zero
 * frequency, and null index and timeout.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class ClipAdsConfigurationDto(
    val strategy: ClipAdsStrategyDto = ClipAdsStrategyDto.NONE,
    val frequency: Int = 0,
    val initialIndex: Int? = null,
    val timeout: Long? = null
)
