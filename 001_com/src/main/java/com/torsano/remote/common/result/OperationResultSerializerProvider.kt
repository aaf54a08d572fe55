/*
 * Supplies the OperationResult serializer through a function typed as returning Any, so callers
 * must cast the result.
 */
package com.torsano.remote.common.result

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SealedClassSerializer

/** Builds the sealed serializer for [OperationResult]; success values are encoded polymorphically. */
@OptIn(InternalSerializationApi::class)
internal object OperationResultSerializerProvider :
    () -> Any {
    override fun invoke(): Any {
        // Classes and serializers pair by index, and a Success value's runtime class must be
        // registered as a polymorphic subclass of Any.
        return SealedClassSerializer(
            "com.torsano.remote.common.result.OperationResult",
            OperationResult::class,
            arrayOf(
                Failure::class,
                Success::class,
            ),
            arrayOf(
                Failure.serializer(),
                Success.serializer(PolymorphicSerializer(Any::class)),
            ),
        )
    }
}
