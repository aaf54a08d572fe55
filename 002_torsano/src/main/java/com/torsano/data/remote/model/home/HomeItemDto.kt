/*
 * Holds one home entry as decoded: its sort position, its type and its payload.
 */
package com.torsano.data.remote.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three fields lack defaults, so each must be present; type is decoded through
 * HomeItemTypeSerializer.
 */
@Serializable
internal data class HomeItemDto(
    @SerialName("sortOrder") val sortOrder: Int,
    @SerialName("type") @Serializable(with = HomeItemTypeSerializer::class) val type: HomeItemType,
    @SerialName("data") val data: HomeItemDtoData,
)
