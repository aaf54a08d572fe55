/*
 * Serializable optional call-to-action text and advertiser name, both defaulting to null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class VastPresentationDefaultsDto(
    val ctaText: String? = null,
    val advertiserName: String? = null,
)
