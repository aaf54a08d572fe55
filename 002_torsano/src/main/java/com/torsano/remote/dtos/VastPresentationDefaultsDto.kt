/*
 * Serializable payload with optional call-to-action text and advertiser name defaults.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class VastPresentationDefaultsDto(
    val ctaText: String? = null,
    val advertiserName: String? = null
)
