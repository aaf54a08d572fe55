/*
 * Deserializes a JSON object whose "data" array becomes a list of HomeItemDto entries.
 */
package com.torsano.data.remote.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeDto(
    @SerialName("data")
    val list: List<HomeItemDto>
)
