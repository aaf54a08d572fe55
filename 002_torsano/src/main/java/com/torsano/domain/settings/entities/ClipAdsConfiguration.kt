/*
 * Models between-clip ad rules as a sealed, serializable choice: BetweenClips sets frequency, an
 * optional start index and a per-request timeout, while NoAds opts out entirely.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

/** Ads-between-clips rules. */
@Serializable
public sealed class ClipAdsConfiguration {
    /**
     * Companion object with no members of its own; the serialization plugin adds serializer() to
     * it.
     */
    public companion object

    /**
     * Controls whether ads are displayed between clips.
     *
     * @property frequency How often ads are shown, in terms of the number of clips played between them.
     * @property initialIndex Index within an ad block to start showing ads on.
     * @property requestTimeoutMs The amount of time (in milliseconds) to wait for each ad request before timing out.
     */
    @Serializable
    public data class BetweenClips(
        public val frequency: Int = 0,
        public val initialIndex: Int? = null,
        public val requestTimeoutMs: Long? = null,
    ) : ClipAdsConfiguration()

    /** Opt out — no ads between clips. */
    @Serializable
    public object NoAds : ClipAdsConfiguration()
}
