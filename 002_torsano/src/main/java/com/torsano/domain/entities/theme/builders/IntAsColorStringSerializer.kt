/*
 * Writes color ints as "#"-prefixed uppercase hex strings and reads them back with
 * Color.parseColor, for nullable color fields.
 */
package com.torsano.domain.entities.theme.builders

import android.graphics.Color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object IntAsColorStringSerializer : KSerializer<Int?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(this::class.toString(), PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int?) {
        if (value != null)
            // %08X pads to eight digits, keeping the alpha byte, and prints a negative int unsigned,
            // so 0xCC000000 becomes "#CC000000", which parseColor reads as alpha CC.
            encoder.encodeString("#${String.format("%08X", value)}")
    }

    /**
     * parseColor throws IllegalArgumentException, not SerializationException, on malformed text.
     */
    override fun deserialize(decoder: Decoder): Int = Color.parseColor(decoder.decodeString())
}
