/*
 * Ad strategies for decoding; NONE, the only value, is the default.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal enum class StoryAdsStrategyDto {
    NONE
}
