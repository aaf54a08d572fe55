/*
 * Groups optional story-ad and clip-ad settings with presentation defaults for
 * kotlinx.serialization; an absent property takes its default, null or a new
 * AdPresentationDefaults.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
class AdConfiguration(val storiesConfig: StoryAdsConfiguration? = null, val clipsConfig: ClipAdsConfiguration? = null, val presentationDefaults: AdPresentationDefaults = AdPresentationDefaults()) {

    override fun toString(): String {
        return "AdConfiguration(storiesConfig=$storiesConfig, clipsConfig=$clipsConfig, presentationDefaults=$presentationDefaults)"
    }

    /**
     * A null config adds 0; from presentationDefaults only vast enters the hash, so instances
     * differing only elsewhere in the defaults hash alike.
     */
    override fun hashCode(): Int {
        var result = if (storiesConfig != null) storiesConfig.hashCode() else 0
        result = 31 * result + (if (clipsConfig != null) clipsConfig.hashCode() else 0)
        return 31 * result + presentationDefaults.vast.hashCode()
    }

    /**
     * Checks reference identity first, then compares all three properties with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdConfiguration) return false

        if (storiesConfig != other.storiesConfig) return false
        if (clipsConfig != other.clipsConfig) return false
        if (presentationDefaults != other.presentationDefaults) return false

        return true
    }
}
