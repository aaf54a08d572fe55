/*
 * Builds labels of the form "<ad source name>[<class simple name, or the full name if that is
 * empty>]"; modules without googleAdSource throw IllegalArgumentException.
 */
package com.torsano.domain.ads.ports

internal val ModuleDescriptorMapper: (StorytellerModule) -> String = {
    val adSource = requireNotNull(it.googleAdSource) {
        "descriptor() should only be used for Google modules."
    }
    val implementationName = it::class.java.simpleName.ifEmpty { it::class.java.name }
    "${adSource.name}[$implementationName]"
}
