/*
 * Holds descriptive metadata about a served ad, such as the unit, mediation source, latency,
 * pricing, trackers and video-ad details, as one immutable serializable value in which every field
 * is optional.
 */
package com.torsano.domain.entities.ads

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a key yields null or an empty
 * collection rather than failing.
 */
@Serializable
@Keep
data class StorytellerAdResponseInfo(
    val adUnitId: String? = null,
    val adSourceName: String? = null,
    val adSourceId: String? = null,
    val adSourceInstanceName: String? = null,
    val adSourceInstanceId: String? = null,
    val adAdapterLatencyMillis: Long? = null,
    val adMediationGroupName: String? = null,
    val adMediationAbTestName: String? = null,
    val adMediationAbTestVariant: String? = null,
    val adSource: String? = null,
    val adSystem: String? = null,
    val pricing: StorytellerAdPricing? = null,
    val customClicks: List<String> = emptyList(),
    val rawTrackers: Map<String, List<String>> = emptyMap(),
    val vastAdTitle: String? = null,
    val vastCtaText: String? = null,
    val vastAdvertiserName: String? = null,
    val vastSkipOffsetMs: Long? = null,
)
