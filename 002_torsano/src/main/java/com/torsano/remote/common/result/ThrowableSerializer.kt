/*
 * Converts any Throwable to one JSON string holding its class name, message and stack trace text,
 * and converts that string back; decoding always yields a RemoteThrowable, never the original
 * exception type.
 */
package com.torsano.remote.common.result

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

object ThrowableSerializer: KSerializer<Throwable> {
    /**
     * Declared as a primitive string because the whole throwable travels as one nested JSON
     * string, not as a structured object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Throwable", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Throwable) {

        // Local and anonymous classes have no qualified name, so this falls back to the simple
        // name, then to a fixed label.
        val className = (value::class.qualifiedName ?: value::class.simpleName ?: "UnknownException")

        val data = ThrowableData(
            className = className,
            message = value.message,
            stackTrace = value.stackTraceToString()
        )
        encoder.encodeString(Json.encodeToString(ThrowableData.serializer(), data))
    }

    override fun deserialize(decoder: Decoder): Throwable {
        val data = Json.decodeFromString(ThrowableData.serializer(), decoder.decodeString())
        return RemoteThrowable(
            className = data.className,
            messageText = data.message,
            stackTrace = data.stackTrace
        )
    }

    @Serializable
    data class ThrowableData(
        val className: String,
        val message: String?,
        val stackTrace: String
    )
}
