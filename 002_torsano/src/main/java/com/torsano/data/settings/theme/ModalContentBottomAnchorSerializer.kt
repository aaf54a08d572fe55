/*
 * Maps a modal content bottom anchor to and from a plain string, returning a default for wrong or
 * unknown input instead of throwing.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Wire/string values are the anchor's [ModalAnchor.value]. Unknown values fall back to [DEFAULT].
 */
internal object ModalContentBottomAnchorSerializer : KSerializer<ModalAnchor> {
  val DEFAULT: ModalAnchor = ModalAnchor.VIDEO

  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ModalContentBottomAnchor", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): ModalAnchor {
    val stringValue = if (decoder is JsonDecoder) {
      // Any element that is not a string, such as 5, true, null or an object, becomes null here
      // and therefore resolves to DEFAULT.
      val element = decoder.decodeJsonElement()
      (element as? JsonPrimitive)?.takeIf { it.isString }?.content
    } else {
      // runCatching swallows any error from decodeString, so a bad value falls back to the default
      // instead of aborting the surrounding decode.
      decoder.runCatching { decodeString() }.getOrNull()
    }
    // A string that matches no anchor value resolves to VIDEO, and a missing string resolves to
    // DEFAULT.
    return stringValue
      ?.let { v -> ModalAnchor.all.find { it.value == v } ?: ModalAnchor.VIDEO }
      ?: DEFAULT
  }

  override fun serialize(encoder: Encoder, value: ModalAnchor) {
    // Writes the same value string that deserialize matches against, so an encode followed by a
    // decode returns the same anchor.
    encoder.encodeString(value.value)
  }
}
