/*
 * Deserialized ad settings; fields missing from the input default to disabled, duration 3.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class NonSkippableAdsConfigDto(
    val enabled: Boolean = false,
    val duration: Int = 3
)
