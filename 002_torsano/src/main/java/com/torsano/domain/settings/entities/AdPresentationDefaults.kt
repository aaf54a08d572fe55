package com.torsano.domain.settings.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Default presentation overrides for ads.
 *
 * @param vast Default VAST creative presentation overrides.
 */
@Serializable
public data class AdPresentationDefaults(
    @SerialName("vast") public val vast: VastPresentationDefaults = VastPresentationDefaults(),
)
