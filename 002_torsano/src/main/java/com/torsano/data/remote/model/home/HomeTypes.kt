/*
 * Five enums list the home screen's item kinds, layouts, sizes, tile shapes and video kinds, and
 * each constant holds the exact string used on the wire. HomeEnumSerializer converts a constant to
 * that string and back for kotlinx.serialization. Each serializer object only passes in its enum's
 * name, its values and the accessor for serialName. Encoding writes serialName unchanged, so a
 * round trip returns the same constant.
 */
package com.torsano.data.remote.model.home

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

enum class HomeItemType(internal val serialName: String) {
    STORYTELLER("storyteller"),
    SPONSORED("sponsored"),
    VERTICAL_VIDEO_LIST("verticalVideoList"),
    CARD_COLLECTION("cardCollection"),
}

enum class LayoutType(internal val serialName: String) {
    ROW("row"),
    GRID("grid"),
    SINGLETON("singleton"),
    HORIZONTAL("horizontal"),
    SINGLE_TILE("singleTile"),
}

enum class ItemSize(internal val serialName: String) {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large"),
    EXTRA_LARGE("extraLarge"),
    REGULAR("regular"),
}

enum class HomeTileType(internal val serialName: String) {
    ROUND("round"),
    RECTANGULAR("rectangular"),
}

enum class VideoType(internal val serialName: String) {
    /**
     * Wire names here are plural, so "stories" decodes to STORY, while "story" matches nothing and
     * fails.
     */
    STORY("stories"),
    CLIP("clips"),
}

/**
 * Reads and writes an enum by its wire name, ignoring case; a name no constant has fails decoding.
 */
internal abstract class HomeEnumSerializer<T : Enum<T>>(
    name: String,
    private val values: Array<T>,
    private val serialName: (T) -> String,
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(serialName(value))

    override fun deserialize(decoder: Decoder): T {
        val raw = decoder.decodeString()
        // A linear scan returns the first constant whose name equals the input ignoring case, so
        // "GRID" and "Grid" both give LayoutType.GRID. With no match, the message uses the
        // descriptor name, as in "Unknown VideoType: story".
        return values.firstOrNull { serialName(it).equals(raw, ignoreCase = true) }
            ?: throw SerializationException("Unknown ${descriptor.serialName}: $raw")
    }
}

internal object HomeItemTypeSerializer :
    HomeEnumSerializer<HomeItemType>("HomeItemType", HomeItemType.values(), { it.serialName })

internal object LayoutTypeSerializer :
    HomeEnumSerializer<LayoutType>("LayoutType", LayoutType.values(), { it.serialName })

internal object ItemSizeSerializer :
    HomeEnumSerializer<ItemSize>("ItemSize", ItemSize.values(), { it.serialName })

internal object TileTypeSerializer :
    HomeEnumSerializer<HomeTileType>("HomeTileType", HomeTileType.values(), { it.serialName })

internal object VideoTypeSerializer :
    HomeEnumSerializer<VideoType>("VideoType", VideoType.values(), { it.serialName })
