/*
 * Turns any throwable into a JSON string of ThrowableData and back again. Decoding always yields a
 * RemoteThrowable, so callers see the original class only by name.
 */
package com.torsano.remote.common.result

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

/** Encodes a throwable as a JSON string holding its class name, message and stack trace. */
internal object ThrowableKSerializer : KSerializer<Throwable> {
    /**
     * Declared as a primitive string, so the nested JSON is embedded as one escaped string value.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Throwable", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Throwable) {
        // Anonymous or local classes have no qualified name, so this falls back to the simple
        // name, then to a fixed label.
        val className = value::class.qualifiedName ?: value::class.simpleName ?: "UnknownException"

        encoder.encodeString(
            Json.encodeToString(
                ThrowableData.serializer(),
                ThrowableData(
                    className = className,
                    message = value.message,
                    stackTrace = value.stackTraceToString(),
                ),
            ),
        )
    }

    override fun deserialize(decoder: Decoder): Throwable {
        val data = Json.decodeFromString(ThrowableData.serializer(), decoder.decodeString())

        return RemoteThrowable(data.className, data.message, data.stackTrace)
    }
}
