/*
 * Carries three required strings, small, medium and large, for kotlinx serialization; @Keep
 * shields the class from shrinking.
 */
package com.torsano.remote.dtos

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class ThumbnailsDto(
    val small: String,
    val medium: String,
    val large: String
)
