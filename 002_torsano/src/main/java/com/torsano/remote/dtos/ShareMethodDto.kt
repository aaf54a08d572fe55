package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// How content is shared, as sent by the API.
@Serializable
internal enum class ShareMethodDto {
    @SerialName("shareLink") LINK,
    @SerialName("shareMedia") MEDIA
}
