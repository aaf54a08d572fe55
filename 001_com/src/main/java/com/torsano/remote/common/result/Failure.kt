/*
 * A failed operation result carrying the thrown exception, which is serialized through
 * ThrowableKSerializer.
 */
package com.torsano.remote.common.result

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.remote.common.result.OperationResult.Failure")
public data class Failure(
    @Serializable(with = ThrowableKSerializer::class)
    val exception: Throwable,
) : OperationResult<Nothing>()
