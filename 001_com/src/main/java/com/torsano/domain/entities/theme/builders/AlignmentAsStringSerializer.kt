/*
 * Converts a nullable Int alignment to and from the strings center, start and end for
 * kotlinx.serialization. It maps these strings onto Android Gravity constants so the alignment can
 * be stored as text.
 */
package com.torsano.domain.entities.theme.builders

import android.view.Gravity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AlignmentAsStringSerializer : KSerializer<Int?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        this::class.toString(),
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: Int?) {
        // A null value is written as null.
        if (value == null) return encoder.encodeNull()

        // Only these three Gravity values map to text; any other value, such as the combined
        // Gravity.CENTER, throws.
        val str = when (value) {
            Gravity.CENTER_HORIZONTAL -> "center"
            Gravity.START -> "start"
            Gravity.END -> "end"
            else -> throw SerializationException("Unexpected alignment value of $value")
        }
        encoder.encodeString(str)
    }

    override fun deserialize(decoder: Decoder): Int {
        val encodedValue = decoder.decodeString()

        // Matching ignores case, so "Center" also yields Gravity.CENTER_HORIZONTAL.
        return when (encodedValue.lowercase()) {
            "center" -> Gravity.CENTER_HORIZONTAL
            "start" -> Gravity.START
            "end" -> Gravity.END
            else -> throw SerializationException("Unexpected alignment value of $encodedValue")

        }
    }


}
