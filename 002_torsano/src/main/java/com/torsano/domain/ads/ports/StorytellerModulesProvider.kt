/*
 * Exposes the configured ad modules and derives the analytics ad source from them.
 */
package com.torsano.domain.ads.ports

interface StorytellerModulesProvider {
    val modules: List<StorytellerModule>?

    /** Analytics value of the first module that provides a Google ad source. */
    fun getAdSource(): String? = modules?.firstNotNullOfOrNull {
        it.googleAdSource
    }?.analyticsValue
}
