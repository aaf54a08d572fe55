/*
 * Pairs the filtered module list with an optional warning that describes the dropped Google ad
 * modules.
 */
package com.torsano.domain.ads.ports

internal data class StorytellerModulesNormalization(
    val normalizedModules: List<StorytellerModule>,
    val releaseWarning: String?
) {
    // The names the facade's module setter reads.
    val modules: List<StorytellerModule> get() = normalizedModules
    val warning: String? get() = releaseWarning
}

/** The name the facade gives this result. */
internal typealias ModuleValidationResult = StorytellerModulesNormalization
