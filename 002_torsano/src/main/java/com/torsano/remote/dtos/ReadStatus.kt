package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Whether the user has read a story; value is the wire form.
@Serializable
enum class ReadStatus(val value: String) {
    @SerialName("read") READ("read"),
    @SerialName("unread") UNREAD("unread")
}
