/*
 * Holds one home-screen entry decoded from JSON with kotlinx.serialization, reading layout, size,
 * tile type and video type through their own serializers; only id and sortOrder are non-nullable.
 */
package com.torsano.data.remote.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two JSON keys differ from their property names: "tileType" fills homeTileType and "count" fills
 * displayLimit. Renaming a property keeps decoding intact, but changing a SerialName breaks it.
 */
@Serializable
internal data class HomeItemDtoData(
    @SerialName("categories")
    val categories: List<String>?,
    @SerialName("collection")
    val collection: String?,
    @SerialName("title")
    val title: String?,
    @SerialName("moreButtonTitle")
    val moreButtonTitle: String?,
    @SerialName("layout")
    @Serializable(with = LayoutTypeSerializer::class)
    val layout: LayoutType?,
    @SerialName("size")
    @Serializable(with = ItemSizeSerializer::class)
    val size: ItemSize?,
    @SerialName("sortOrder")
    val sortOrder: Int,

    @SerialName("tileType")
    @Serializable(with = TileTypeSerializer::class)
    val homeTileType: HomeTileType?,
    @SerialName("videoType")
    @Serializable(with = VideoTypeSerializer::class)
    val videoType: VideoType?,

    @SerialName("id")
    val id: String,

    @SerialName("count")
    val displayLimit: Int?
)
