/*
 * Clip-ad placement strategies; kotlinx.serialization encodes each one by its constant name.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal enum class ClipAdsStrategyDto {
    EVERY_N,
    ALWAYS_FIRST,
    ALWAYS_LAST,
    ALWAYS_FIRST_AND_LAST,
}
