package com.torsano.domain.ads.ports

/**
 * Result of normalizing the configured modules, with an optional release warning.
 */
public data class StorytellerModulesNormalization(
    val normalizedModules: List<StorytellerModule>,
    val releaseWarning: String?,
)
