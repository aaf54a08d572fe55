/*
 * Models clip ad settings as either ads between clips from a URL, or none.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
internal sealed class ClipAdsConfiguration {

    @Serializable
    data class BetweenClips(val adsUrl: String) : ClipAdsConfiguration()

    @Serializable
    object NoAds : ClipAdsConfiguration()

}
