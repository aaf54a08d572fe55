/*
 * Maps a StorytellerListViewStyle to and from a lowercase string, so the style is stored as a
 * plain string primitive and read back by matching constant names.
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

internal object StyleAsStringSerializer : KSerializer<StorytellerListViewStyle> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(StyleAsStringSerializer::class.toString(), PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: StorytellerListViewStyle) {
    val choice = value.name.lowercase()
    encoder.encodeString(choice)
  }

  override fun deserialize(decoder: Decoder): StorytellerListViewStyle {
    // Both sides are lowercased, so "GRID", "Grid" and "grid" all select the same constant. A
    // string matching no constant throws SerializationException instead of returning null.
    val choice = decoder.decodeString().lowercase()
    return StorytellerListViewStyle.values().firstOrNull {
      it.name.lowercase() == choice
    } ?: throw SerializationException("Unknown StorytellerListViewStyle:$choice")
  }
}
