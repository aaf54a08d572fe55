/*
 * Serializable non-skippable ad setting that is off by default, with a duration that defaults to
 * 3000.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class NonSkippableAdsConfig(
    val enabled: Boolean = false,
    val duration: Long = 3000L
)
