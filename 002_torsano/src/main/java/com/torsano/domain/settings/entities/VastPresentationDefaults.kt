/*
 * Both texts default to null, so decoding accepts input without them.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class VastPresentationDefaults(
    val ctaText: String? = null,
    val advertiserName: String? = null,
)
