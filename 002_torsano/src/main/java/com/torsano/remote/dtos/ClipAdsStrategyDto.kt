/*
 * Clip-ad placement strategies; kotlinx.serialization encodes each one by its serial name.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ClipAdsStrategyDto {
    @SerialName("betweenClips") BETWEEN_CLIPS,
    @SerialName("none") NONE,
    EVERY_N,
    ALWAYS_FIRST,
    ALWAYS_LAST,
    ALWAYS_FIRST_AND_LAST,
}
