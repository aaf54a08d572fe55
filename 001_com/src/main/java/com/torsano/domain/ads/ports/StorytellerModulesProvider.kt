package com.torsano.domain.ads.ports

/**
 * Returns the analytics value of the first configured module's Google ad source, or null.
 */
public fun StorytellerModulesProvider.getAdSource(): String? =
    modules?.firstNotNullOfOrNull { it.googleAdSource }?.analyticsValue
