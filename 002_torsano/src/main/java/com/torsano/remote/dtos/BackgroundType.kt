package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Kind of a page background as sent by the API.
@Serializable
internal enum class BackgroundType {
    @SerialName("image") IMAGE,
    @SerialName("video") VIDEO,
    @SerialName("none") NONE
}
