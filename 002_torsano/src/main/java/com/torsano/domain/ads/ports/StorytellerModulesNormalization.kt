/*
 * Pairs the filtered module list with an optional warning that describes the dropped Google ad
 * modules.
 */
package com.torsano.domain.ads.ports

internal data class StorytellerModulesNormalization(
    val normalizedModules: List<StorytellerModule>,
    val releaseWarning: String?
)
