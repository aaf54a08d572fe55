/*
 * Deserializes one entry of that array: an integer sort order, a type decoded by
 * HomeItemTypeSerializer, and a nested "data" object.
 */
package com.torsano.data.remote.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeItemDto(
    @SerialName("sortOrder")
    val sortOrder: Int,
    @SerialName("type")
    @Serializable(with = HomeItemTypeSerializer::class)
    val type: HomeItemType,
    @SerialName("data")
    val data: HomeItemDtoData
)
