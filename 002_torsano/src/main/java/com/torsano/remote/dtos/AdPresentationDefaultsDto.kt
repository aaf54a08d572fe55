/*
 * Wraps optional VAST presentation defaults, and a missing key decodes as null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class AdPresentationDefaultsDto(
    val vast: VastPresentationDefaultsDto? = null,
)
