/*
 * Holds one decoded home item as an immutable kotlinx.serialization record. Its five enum-like
 * fields (home type, video type, layout, tile type, size) are each read and written through their
 * own serializer, while the rest use the library's built-in handling.
 */
package com.torsano.domain.entities.home

import com.torsano.data.remote.model.home.HomeItemType
import com.torsano.data.remote.model.home.HomeItemTypeSerializer
import com.torsano.data.remote.model.home.HomeTileType
import com.torsano.data.remote.model.home.ItemSize
import com.torsano.data.remote.model.home.ItemSizeSerializer
import com.torsano.data.remote.model.home.LayoutType
import com.torsano.data.remote.model.home.LayoutTypeSerializer
import com.torsano.data.remote.model.home.TileTypeSerializer
import com.torsano.data.remote.model.home.VideoType
import com.torsano.data.remote.model.home.VideoTypeSerializer
import kotlinx.serialization.Serializable

/**
 * No property has a default, so with a default Json configuration every key must be present when
 * decoding, including collectionId, which alone may be null.
 */
@Serializable
data class HomeItem(
    @Serializable(with = HomeItemTypeSerializer::class)
    val homeType: HomeItemType,
    val sortOrder: Int,
    val itemId: String,
    @Serializable(with = VideoTypeSerializer::class)
    val type: VideoType,
    @Serializable(with = LayoutTypeSerializer::class)
    val layout: LayoutType,
    @Serializable(with = TileTypeSerializer::class)
    val homeTileType: HomeTileType,
    val title: String,
    val moreButtonTitle: String,
    val categories: List<String>,
    val displayLimit: Int,
    val collectionId: String?,
    @Serializable(with = ItemSizeSerializer::class)
    val size: ItemSize
)
