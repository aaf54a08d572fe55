/*
 * Converts horizontal alignment gravity constants to and from the strings "start", "end" and
 * "center" for kotlinx serialization. Encoding writes null for null and throws for any other
 * value. Decoding ignores case and throws on unknown text.
 */
package com.torsano.domain.entities.theme.builders

import android.view.Gravity

import androidx.core.view.GravityCompat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AlignmentAsStringSerializer : KSerializer<Int?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(this::class.toString(), PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int?) {
        // Matching is by exact equality, so a gravity that adds vertical flags to START, for
        // example, falls to the else branch and throws.
        if (value == null) return encoder.encodeNull()
        if (value != null) encoder.encodeString(
            when (value) {
                GravityCompat.START -> "start"
                GravityCompat.END -> "end"
                Gravity.CENTER_HORIZONTAL -> "center"
                else -> throw SerializationException("Unexpected alignment value of $value")
            }
        )
    }

    override fun deserialize(decoder: Decoder): Int {
        val value = decoder.decodeString()
        // Lowercasing lets "Center" or "END" decode too, while the error message keeps the text as
        // it was received.
        return when (value.lowercase()) {
            "center" -> Gravity.CENTER_HORIZONTAL
            "start" -> GravityCompat.START
            "end" -> GravityCompat.END
            else -> throw SerializationException("Unexpected alignment value of $value")
        }
    }
}
