/*
 * Maps StorytellerListViewStyle values to and from lowercase strings, so kotlinx.serialization
 * stores the style as a plain string primitive.
 */
package com.torsano.domain.entities.theme.builders

import com.torsano.domain.entities.StorytellerListViewStyle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StyleAsStringSerializer : KSerializer<StorytellerListViewStyle> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        this::class.toString(),
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: StorytellerListViewStyle) {
        // Lowercasing on write matches the lowercase comparison on read, so a serialize then
        // deserialize round trip returns the same constant.
        encoder.encodeString(value.name.lowercase())
    }

    override fun deserialize(decoder: Decoder): StorytellerListViewStyle {
        val string = decoder.decodeString().lowercase()
        // Both sides are lowercased, so any casing of a constant's name matches, and a string that
        // matches no constant throws SerializationException instead of returning null.
        return StorytellerListViewStyle.values().firstOrNull { it.name.lowercase() == string }
            ?: throw SerializationException("Unknown StorytellerListViewStyle:$string")
    }
}
