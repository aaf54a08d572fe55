/*
 * Failure extends OperationResult<Nothing>, so one instance fits any OperationResult<T>. Its
 * Throwable is serialized through ThrowableSerializer.
 */
package com.torsano.remote.common.result

import kotlinx.serialization.Serializable

/**
 * Sealed class to differentiate between a successful operation and a failed one.
 */
@Serializable
sealed class OperationResult<out T> {
    @Serializable
    data class Success<T>(val value: T) : OperationResult<T>()

    @Serializable
    data class Failure(
        @Serializable(ThrowableSerializer::class) val exception: Throwable
    ) : OperationResult<Nothing>()
}
