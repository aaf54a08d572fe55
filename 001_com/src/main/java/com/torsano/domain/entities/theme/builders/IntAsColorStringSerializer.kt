/*
 * Converts a nullable Int colour to and from text: writing gives # plus uppercase hex digits, and
 * reading uses Color.parseColor.
 */
package com.torsano.domain.entities.theme.builders

import android.graphics.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object IntAsColorStringSerializer : KSerializer<Int?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        this::class.toString(),
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: Int?) {
        if (value == null) return

        // %08X pads to eight digits and drops none, so opaque red 0xFFFF0000 becomes #FFFF0000,
        // alpha included.
        encoder.encodeString("#" + String.format("%08X", value))
    }

    override fun deserialize(decoder: Decoder): Int {
        var colorString = decoder.decodeString()

        return Color.parseColor(colorString)
    }
}
